/*
 * Shows a list of item records in a RecyclerView, one row each with avatar, nickname, title, like
 * count and one picture or video cover. The base adapter asks onCreateDefaultViewHolder for rows
 * and passes each record to onBindDefaultViewHolder. That hands the record to the holder's
 * setData, which loads the images with Glide and routes a tap on the like count to the registered
 * listener. The listener sits in a static field, so setting it on one adapter replaces it for
 * every instance.
 */
package com.quararen.yum.huanjiang.module.baoliao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaoliaoItemAdapter extends BaseRecyclerAdapter<BaoliaoBean.DataBean> {

    private BaoliaoViewHolder mCurViewHolder;
    private BaseApplication.ReadState mReadState;
    /**
     * Static, so the last listener set by any adapter serves all of them, and it stays referenced
     * after the adapter is gone.
     */
    private static OnClickListener mClickListener;

    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public interface OnClickListener {
        void onShare(BaoliaoBean.DataBean item);

        void onClickPraise(TextView tvPraise, BaoliaoBean.DataBean item);
    }

    private static final class HeaderHolder extends RecyclerView.ViewHolder {

        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The mode goes to the base adapter unchanged, and the read state is fetched under the
     * "sub_list" key.
     */
    public BaoliaoItemAdapter(Context context, int mode) {
        super(context, mode);
        mReadState = BaseApplication.getReadState("sub_list");
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent for layout params but not attached, since RecyclerView
        // attaches it itself.
        return new BaoliaoViewHolder(mInflater.inflate(R.layout.item_baoliao, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final BaoliaoBean.DataBean item,
            final int position) {

        // Holders of any other type are left as they are.
        if (holder instanceof BaoliaoViewHolder) {
            BaoliaoViewHolder viewHolder = (BaoliaoViewHolder) holder;
            viewHolder.setData(item);
        }
    }

    final class BaoliaoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        CircleImageView mIvAvatar;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.item_title)
        TextView mItemTitle;
        @BindView(R.id.tv_praise)
        TextView mTvPraise;
        @BindView(R.id.iv_image)
        ImageView mIvImage;
        @BindView(R.id.cover_video)
        ImageView mIvCoverVideo;

        BaoliaoBean.DataBean subItem;

        String videoPath;

        private Context context;

        private BaoliaoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        /**
         * Called on every bind, so each view is set again and nothing from a recycled row's
         * previous record carries over.
         */
        public void setData(final BaoliaoBean.DataBean item) {
            subItem = item;

            Glide.with(context)
                    .load(item.getUser_avatar())
                    .into(mIvAvatar);

            mTvName.setText(item.getUser_nickname());

            mItemTitle.setText(item.getTitle());

            // The pressed icon with likes, the plain one without, so a reused row shows its own.
            if (item.getLikes() > 0) {
                mTvPraise.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
                        .getDrawable(R.mipmap.ic_like_pressed), null, null, null);
            } else {
                mTvPraise.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
                        .getDrawable(R.drawable.screensb_ic_like), null, null, null);
            }

            // Concatenating with an empty string turns the count into text, e.g. 12 becomes "12";
            // passing the bare int would be read as a resource id.
            mTvPraise.setText(item.getLikes() + "");
            // A fresh listener on each bind replaces the old one and captures this record, so a
            // tap reports the row's current item.
            mTvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap does nothing.
                    if (mClickListener != null) {

                        mClickListener.onClickPraise(mTvPraise, item);
                    }
                }
            });

            // A non-empty video wins: its cover goes into mIvImage and the video marker is shown.
            // The images list is only read when there is no video, and it must then be non-null.
            // Without a video the marker is hidden; with no picture either, the row's last one is
            // cleared.
            mIvCoverVideo.setVisibility(View.GONE);
            // TextUtils.isEmpty treats null like an empty string, so a missing video also takes
            // the picture branch.
            if (!TextUtils.isEmpty(item.getVideo())) {
                mIvCoverVideo.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(item.getVideo_cover())
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(mIvImage);
            } else if (item.getImages().size() > 0) {
                Glide.with(context)
                        .load(item.getImages().get(0))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(mIvImage);
            } else {
                // This also cancels any load still pending on the view from its previous record.
                Glide.clear(mIvImage);
            }
        }
    }
}
