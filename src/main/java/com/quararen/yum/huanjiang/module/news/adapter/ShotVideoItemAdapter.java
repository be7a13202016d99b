/*
 * Shows a list of video news items as rows with the source avatar and name, a title, a view count,
 * the first image and a play overlay. The base adapter creates a ShotVideoHolder per row. Each
 * bind calls setData, which refills every view, because holders are reused across items.
 */
package com.quararen.yum.huanjiang.module.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.NewsItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShotVideoItemAdapter extends BaseRecyclerAdapter<NewsItem.DataBean> {

    private RequestManager mLoader;
    boolean isNotLoad;

    public ShotVideoItemAdapter(Context context, int mode, boolean isNotLoad) {
        super(context, mode);
        this.isNotLoad = isNotLoad;
        // One Glide request manager tied to the adapter's context loads the main image of every
        // row. Avatars are loaded through each holder's own view context instead.
        mLoader = Glide.with(mContext);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ShotVideoHolder(mInflater.inflate(R.layout.item_shot_video, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewsItem.DataBean item, int position) {
        if (holder instanceof ShotVideoHolder) {
            ((ShotVideoHolder) holder).setData(item);
        }
    }

    final class ShotVideoHolder extends RecyclerView.ViewHolder {
        CircleImageView mIvAvatar;
        TextView mTvName;
        TextView mItemTitle;
        TextView mTvBrowse;
        ImageView mIvImage;
        ImageView mIvCoverVideo;

        NewsItem.DataBean subItem;

        private Context context;

        ShotVideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();

        }

        void setData(NewsItem.DataBean item) {

            subItem = item;
            Glide.with(context).load(subItem.getSource_face()).into(mIvAvatar);
            mTvName.setText(subItem.getSource_nickname());
            mItemTitle.setText(item.getTitle());
            mTvBrowse.setText(item.getViews() + "");

            // When there are images, the first one is loaded. When the list is empty, Glide.clear
            // removes the image left from the item this holder showed before.
            if (!this.subItem.getImages().isEmpty() && this.subItem.getImages().size() > 0) {
                mLoader.load(item.getImages().get(0))
                        .fitCenter().error(R.drawable.errorview)
                        .placeholder(R.color.grey_50).into(mIvImage);
            } else {
                Glide.clear(mIvImage);
            }
            // 存在视频Url的短视频，添加封面
            if (!TextUtils.isEmpty(item.getVideo_url())) {
                mIvCoverVideo.setVisibility(View.VISIBLE);
            } else {
                mIvCoverVideo.setVisibility(View.GONE);
            }

        }
    }
}
