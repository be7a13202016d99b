/*
 * Shows the groups of a special detail, SpecialDetailBean.DataBean.GroupBean, as
 * item_special_channel rows. It follows the same create-then-bind path as SpecialAdapter. The
 * create hook makes a SpecialViewHolder, and the bind hook passes each group to setData. setData
 * shows the group's name and loads its icon with Glide. The "sub_list" read state is looked up
 * once, at construction.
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
import com.quararen.yum.huanjiang.model.entities.SpecialDetailBean;

public class SpecialChannelAdapter extends BaseRecyclerAdapter<SpecialDetailBean.DataBean.GroupBean> {

    private BaseApplication.ReadState mReadState;

    public SpecialChannelAdapter(Context context, int mode) {
        super(context, mode);
        mReadState = BaseApplication.getReadState("sub_list");
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching leaves the attach step to RecyclerView while
        // still giving the row matching layout params.
        return new SpecialViewHolder(mInflater.inflate(R.layout.item_special_channel, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, SpecialDetailBean.DataBean.GroupBean item, int position) {
        // Only SpecialViewHolder rows are bound. Any other holder is left as it is rather than
        // cast.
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
            ButterKnife.bind(this, itemView);
            // The context is kept so setData can start Glide loads without looking it up on each
            // bind.
            context = itemView.getContext();
        }

        public void setData(SpecialDetailBean.DataBean.GroupBean item) {

            mTvTitle.setText(item.getName());

            // Unlike SpecialAdapter, the icon string goes to Glide unchanged, so it has to be a
            // full address already. The grey placeholder shows while loading and the error
            // drawable on failure.
            Glide.with(context).load(item.getIcon()).error(R.drawable.errorview)
                    .placeholder(R.color.grey_50)
                    .into(mIvImage);

        }
    }
}
