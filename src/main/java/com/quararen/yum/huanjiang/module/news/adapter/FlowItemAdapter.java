/*
 * Fills a news-entry list with one row per entry, showing its title, source, like count and a
 * cover picture. The parent adapter class calls onCreateDefaultViewHolder and
 * onBindDefaultViewHolder. Binding hands each entry to the holder's setData, which fills the row
 * and wires up its like button. Like taps go to a single listener kept in a static field, so
 * setting a listener on any instance replaces it for every instance.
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
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.NewsItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class FlowItemAdapter extends BaseRecyclerAdapter<NewsItem.DataBean> {
    private BaoliaoViewHolder mCurViewHolder;

    /**
     * The host implements these callbacks. onClickPraise also receives the tapped TextView, so the
     * host can update that row's count in place.
     */
    public interface OnClickListener {
        void onShare(NewsItem.DataBean bean);

        void onClickPraise(TextView tv, NewsItem.DataBean bean);
    }

    /**
     * This field is static, so it is shared by all adapter instances. The last listener set stays
     * in effect until another one is set.
     */
    private static OnClickListener mClickListener;
    private BaseApplication.ReadState mReadState = BaseApplication.getReadState("sub_list");

    /**
     * 设置监听器
     *
     * @param clickListener 监听器
     */
    public void setOnClickListener(OnClickListener clickListener) {
        FlowItemAdapter.mClickListener = clickListener;
    }

    public FlowItemAdapter(Context context, int mode) {
        super(context, mode);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. Passing parent
        // still gives the row its layout params.
        return new BaoliaoViewHolder(mInflater.inflate(
                R.layout.item_flow_list, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewsItem.DataBean item, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof BaoliaoViewHolder) {
            ((BaoliaoViewHolder) holder).setData(item);
        }

    }


    final class BaoliaoViewHolder extends RecyclerView.ViewHolder {
        // Views are assigned by FlowItemAdapter$BaoliaoViewHolder_ViewBinding
        CircleImageView mIvAvatar;
        TextView mTvName;
        TextView mItemTitle;
        TextView mTvPraise;
        ImageView mIvImage;
        View mFlImage;

        ImageView mIvCoverVideo;

        String videoPath;
        NewsItem.DataBean subItem;

        /**
         * Taken from the row view in the constructor and used both for resources and as the Glide
         * context.
         */
        private Context context;

        public void setData(final NewsItem.DataBean item) {
            this.subItem = item;
            mItemTitle.setText(item.getTitle());
            mTvName.setText(item.getCopyfrom());

            // The liked icon is set only when the count is above zero, and cleared otherwise.
            if(item.getLikes()>0) {
                mTvPraise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_like_pressed), null, null, null);
            } else {
                mTvPraise.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // The count is turned into a String first, because TextView.setText(int) would treat
            // the number as a resource id.
            mTvPraise.setText(item.getLikes()+"");
            // A new listener is made on every bind and captures the current item. A recycled row
            // therefore reports the entry it shows now, not the one it showed before.
            mTvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is only checked at tap time, so taps before setOnClickListener
                    // is called do nothing.
                    if (mClickListener != null) {
                        mClickListener.onClickPraise(mTvPraise, item);
                    }
                }
            });

            // A null URL and an empty URL both count as "no video". The frame is shown again
            // first, as a recycled row may have hidden it.
            mFlImage.setVisibility(View.VISIBLE);
            // When an entry has both a video URL and images, the video branch wins: the video
            // cover is loaded and mIvCoverVideo is shown.
            if (!TextUtils.isEmpty(item.getVideo_url())) {
                mIvCoverVideo.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(item.getVideo_cover())
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(mIvImage);


            } else if (item.getImages().size() > 0) {
                mIvCoverVideo.setVisibility(View.GONE);
                Glide.with(context)
                        .load(item.getImages().get(0))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(mIvImage);
            } else {
                // With no video and no images, the whole image frame is hidden.
                mFlImage.setVisibility(View.GONE);
            }

         }

        private BaoliaoViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind builds the ViewBinding above, so every view field is set before
            // setData can run.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }
    }

    private static final class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

}
