/*
 * Shows SpecialBean.DataBean entries as item_channel cells, each a round image above a title. The
 * create hook wraps every inflated cell in a ChannelViewHolder. The bind hook forwards the item to
 * setData, which sets the title and loads the image with Glide. Which grid shape is used is up to
 * the list that hosts this adapter.
 */
package com.quararen.yum.huanjiang.module.special.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.SpecialBean;
import com.quararen.yum.huanjiang.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpecialGridAdapter extends BaseRecyclerAdapter<SpecialBean.DataBean> {

    public SpecialGridAdapter(Context context, int mode) {
        super(context, mode);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated without attaching, so RecyclerView can add it, and parent still
        // supplies its layout params.
        return new ChannelViewHolder(mInflater.inflate(R.layout.item_channel, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, SpecialBean.DataBean item, int position) {
        // Holders of another type are not bound here.
        if (holder instanceof ChannelViewHolder) {
            ((ChannelViewHolder) holder).setData(item);
        }
    }

    final class ChannelViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgItem;
        TextView textItem;

        private Context context;

        private ChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void setData(SpecialBean.DataBean item) {

            textItem.setText(item.getTitle());
            // The image path is expanded with StringUtils.fullUrl, as in SpecialAdapter. No
            // placeholder or error drawable is set, so failed loads show no fallback image.
            Glide.with(context)
                    .load(StringUtils.fullUrl(item.getImage()))
                    .into(imgItem);

        }
    }
}
