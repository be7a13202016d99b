/*
 * Shows a column of short videos in a two-span staggered grid. The column id travels through the
 * arguments, and initWidget builds a NewsPresenter for it and loads its cache.
 * ShotVideoItemAdapter renders the items. Tapping an item opens the short-video detail with the
 * whole current item list and the tapped position, then marks the item read.
 */
package com.quararen.yum.huanjiang.module.news.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.BaseRecyclerFragment;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.news.adapter.ShotVideoItemAdapter;
import com.quararen.yum.huanjiang.module.news.contract.NewsContract;
import com.quararen.yum.huanjiang.module.news.presenter.NewsPresenter;
import com.quararen.yum.huanjiang.utils.SPUtils;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;

/**
 * 短视频列表
 */

public class ShortVideoListFragment extends BaseRecyclerFragment<NewsContract.Presenter, NewsItem.DataBean>
        implements NewsContract.View {
    private static final String ARG_COLUMN_ID = "param1";

    /**
     * Kept as a string from the arguments and parsed to an int only when opening the detail
     * screen.
     */
    private String columnid;

    private BaseApplication.ReadState mReadState;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        columnid = bundle.getString(ARG_COLUMN_ID);
    }

    public static ShortVideoListFragment newInstance(String columnid) {
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_ID, columnid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWidget(View rootView) {
        mPresenter = new NewsPresenter(this, columnid);
        super.initWidget(rootView);

        mReadState = BaseApplication.getReadState("sub_list");

        if (mPresenter != null) {
            mPresenter.loadCache();
        }
        mRefreshLayout.setBottomCount(2);
    }

    @Override
    protected BaseRecyclerAdapter<NewsItem.DataBean> getAdapter() {
        // Same boolean preference the other lists read, false when never set.
        boolean isSaveFlowMode = (Boolean) SPUtils.get(getContext(), "\u7701\u6d41\u91cf\u6a21\u5f0f", false);
        return new ShotVideoItemAdapter(mContext, 2, isSaveFlowMode);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two spans, scrolling vertically.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * A null item is ignored. The detail screen receives the column id parsed by
     * StringUtils.toInt, the tapped position and the full item list, not just the item; the item
     * is then recorded as read and its row updated.
     */
    @Override
    protected void onItemClick(NewsItem.DataBean body, int position) {
        if (body != null) {
            UIHelper.showShortVideoDetail(getContext(), StringUtils.toInt(columnid), position, mAdapter.getItems());
            mReadState.put("article_" + body.getId());
            mAdapter.updateItem(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_common;
    }
}
