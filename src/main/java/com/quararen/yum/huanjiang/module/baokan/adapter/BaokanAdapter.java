/*
 * Binds newspaper issue rows for the paged list in BaseRecyclerAdapter. Each row shows a thumbnail
 * loaded with Glide, the title and the date. Holder looks up the three views once, and
 * onBindDefaultViewHolder fills them for each item.
 */
package com.quararen.yum.huanjiang.module.baokan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.BaokanBean;
import com.quararen.yum.huanjiang.utils.StringUtils;

/**
 * Newspaper issues: front page picture, title and date, with the paging footer.
 */
public class BaokanAdapter extends BaseRecyclerAdapter<BaokanBean.DataBean> {

    /**
     * The second argument is passed unchanged to BaseRecyclerAdapter.
     */
    public BaokanAdapter(Context context) {
        super(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        // Uses the inflater kept by the base class; every default row uses the item_baokan layout.
        return new Holder(mInflater.inflate(R.layout.item_baokan, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, BaokanBean.DataBean item, int position) {
        Holder h = (Holder) holder;
        h.mTitle.setText(item.getTitle());
        h.mTime.setText(item.getDate());
        // The thumb path is made into a full URL before loading; bg_image_default fills the view
        // while loading and on error.
        Glide.with(mContext).load(StringUtils.fullUrl(item.getThumb())).fitCenter()
                .error(R.drawable.bg_image_default).placeholder(R.drawable.bg_image_default).into(h.mImage);
    }

    /**
     * Keeps the three views so that binding does not search the layout each time.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitle;
        TextView mTime;

        Holder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.iv_image);
            mTitle = (TextView) view.findViewById(R.id.tv_title);
            mTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
