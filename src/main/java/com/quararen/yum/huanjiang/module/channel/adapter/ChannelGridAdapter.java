/*
 * Shows channel categories as a grid of cells with an icon and a name. BaseRecyclerAdapter calls
 * onCreateDefaultViewHolder to inflate item_channel into a ChannelViewHolder, whose view fields
 * ButterKnife fills. It then calls onBindDefaultViewHolder, which passes each
 * NewsCateBean.DataBean to setData to set the name and load the icon with Glide.
 */
package com.quararen.yum.huanjiang.module.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.NewsCateBean;
import com.quararen.yum.huanjiang.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChannelGridAdapter extends BaseRecyclerAdapter<NewsCateBean.DataBean> {

    public ChannelGridAdapter(Context context, int mode) {
        super(context, mode);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(mInflater.inflate(R.layout.item_channel,parent,false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewsCateBean.DataBean dataBean, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof ChannelViewHolder){
            ((ChannelViewHolder)holder).setData(dataBean);
        }
    }

    final
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgItem;
        TextView textItem;

        private Context context;
        private ChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The item view's context is kept so that setData can start Glide loads tied to it.
            context = itemView.getContext();
        }

        public void setData(NewsCateBean.DataBean dataBean) {
            textItem.setText(dataBean.getName());
            // The icon path goes through StringUtils.fullUrl before it is loaded into imgItem.
            Glide.with(context).load(StringUtils.fullUrl(dataBean.getIcon())).into(imgItem);
        }

    }
}
