/*
 * Base for a header strip that shows news items in a RecyclerView. The constructor stores the
 * initial items and calls init(). init() inflates the subclass layout, which must contain
 * R.id.recyclerView, and attaches the subclass adapter with a horizontal layout manager by
 * default. It then registers this view for item clicks and loads any initial items. setBanners
 * replaces the items later, and onMeasure forces the width to the screen width.
 */
package com.quararen.yum.huanjiang.module.header;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.NewsItem;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public abstract class HeaderView extends LinearLayout
        implements BaseRecyclerAdapter.OnItemClickListener {
    protected BaseRecyclerAdapter<NewsItem.DataBean> mAdapter;
    private List<NewsItem.DataBean> banners;

    public HeaderView(Context context, List<NewsItem.DataBean> banners) {
        super(context, null);
        // banners is assigned before init() because init() reads it. Since init() runs inside this
        // constructor, a subclass's getLayoutId and getAdapter run before that subclass's own
        // fields are initialised.
        this.banners = banners;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(mAdapter = getAdapter());
        mAdapter.setOnItemClickListener(this);

        if (banners != null) {
            mAdapter.resetItem(banners);
        }
    }

    void setBanners(List<NewsItem.DataBean> banners) {
        // 发生了更新的时候， 重置当前Item
        mAdapter.resetItem(banners);
    }

    protected abstract int getLayoutId();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
    }

    protected abstract BaseRecyclerAdapter<NewsItem.DataBean> getAdapter();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度为屏幕的宽度，高度不变
        int width = MeasureSpec.makeMeasureSpec(
                UIUtil.getScreenWidth(getContext()),
                MeasureSpec.EXACTLY);
        super.onMeasure(width, heightMeasureSpec);
    }


}
