/*
 * Shows a list of SpecialBean.DataBean entries in a RecyclerView built on BaseRecyclerAdapter. The
 * create hook inflates an item_special row and wraps it in a SpecialViewHolder. The bind hook
 * hands each row its item. The holder's setData puts the title in the text view and loads the
 * item's image with Glide. The "sub_list" read state is fetched once, in the constructor.
 */
package com.quararen.yum.huanjiang.module.special.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.SpecialBean;
import com.quararen.yum.huanjiang.utils.StringUtils;

public class SpecialAdapter extends BaseRecyclerAdapter<SpecialBean.DataBean> {

    private BaseApplication.ReadState mReadState;

    public SpecialAdapter(Context context, int mode) {
        super(context, mode);
        mReadState = BaseApplication.getReadState("sub_list");
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself. The parent is still passed so
        // the row gets layout params that fit it.
        return new SpecialViewHolder(mInflater.inflate(R.layout.item_special, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, SpecialBean.DataBean item, int position) {
        // A holder of any other type is skipped rather than cast, so binding it cannot throw
        // ClassCastException.
        if (holder instanceof SpecialViewHolder) {
            ((SpecialViewHolder) holder).setData(item);
        }
    }

    private static final class HeaderHolder extends RecyclerView.ViewHolder {

        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    final class SpecialViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvImage;
        TextView mTvTitle;

        private Context context;

        private SpecialViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills mIvImage and mTvTitle here, before setData reads them.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void setData(SpecialBean.DataBean item) {

            mTvTitle.setText(item.getTitle());

            // The image path is expanded with StringUtils.fullUrl before loading. The row shows
            // the grey placeholder while the image loads and the error drawable if it fails. Glide
            // replaces any earlier load into the same ImageView, so a recycled row does not keep
            // the previous item's picture.
            Glide.with(context)
                    .load(StringUtils.fullUrl(item.getImage()))
                    .error(R.drawable.errorview)
                    .placeholder(R.color.grey_50)
                    .into(mIvImage);

        }
    }
}
