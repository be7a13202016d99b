/*
 * Shows a feed of full-screen short videos, one per row, and controls playback of the row that has
 * focus. Each holder sets up its player once when it is created. Every bind refreshes the cover,
 * title and intro and stores the video URL without loading it. The owner marks a row with
 * setCurViewHolder and then drives it through startCurVideoView, pauseCurVideoView and
 * stopCurVideoView. A row that leaves the window stops its own player, and a finished video asks
 * the OnPlayListener to move to the next one.
 */
package com.quararen.yum.huanjiang.module.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TLog;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class ShortVideoListAdapter extends BaseRecyclerAdapter<NewsItem.DataBean> {

    /**
     * The row that the start, pause and stop methods act on. It is null until setCurViewHolder is
     * called, and while it is null those methods do nothing.
     */
    private ShortVideoHolder mCurShortVideoHolder;
    private OnPlayListener mOnPlayListener;
    private Context mContext;

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        mOnPlayListener = onPlayListener;
    }

    public ShortVideoListAdapter(Context context, int mode) {
        super(context, mode);
        mContext = context;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ShortVideoHolder(mInflater.inflate(R.layout.item_short_video_full, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewsItem.DataBean item, int position) {
        if (holder instanceof ShortVideoHolder) {
            ((ShortVideoHolder) holder).setData(item, position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops playback for a row scrolled off screen. startCurVideoView sets the path again
        // before starting, so a stopped row can still be played later.
        if (holder instanceof ShortVideoHolder) {
            ((ShortVideoHolder) holder).videoView.stopPlayback();
        }
    }


    public class ShortVideoHolder extends RecyclerView.ViewHolder {
        PLVideoTextureView videoView;
        ImageView coverImage;
        TextView nameText;
        TextView detailText;
        View topView;
        ImageButton pausePlayImage;
        String videoPath;
        String coverPath;
        View holderRootView;

        public ShortVideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            holderRootView = view;
            videoView.setAVOptions(Const.createAVOptions());
            // Scales the video to cover the parent view.
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
            View loadingView = view.findViewById(R.id.loading_view);
            videoView.setBufferingIndicator(loadingView);
            videoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int what, int extra) {
                    // The cover stays up until the first frame renders, which hides the empty
                    // texture while the video buffers.
                    if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                        coverImage.setVisibility(View.GONE);
                    }
                    TLog.i("shortvideotest", what + "--");
                }
            });
            videoView.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    // setData turns looping off, so this fires at the end of each video and lets
                    // the owner advance to the next row.
                    if (mOnPlayListener != null) {
                        mOnPlayListener.onPlayNext();
                    }
                }
            });
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap toggles between play and pause, and the pause icon is shown only while
                    // the video is paused.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        pausePlayImage.setVisibility(View.VISIBLE);
                    } else {
                        videoView.start();
                        pausePlayImage.setVisibility(View.GONE);
                    }
                }
            });
        }

        void setData(NewsItem.DataBean item, int position) {
            videoPath = StringUtils.fullUrl(item.getVideo_url());
            // The cover comes from the first image passed through fullUrl, otherwise from
            // video_cover used as is, otherwise it is left empty.
            if (item.getImages() != null && item.getImages().size() > 0) {
                coverPath = StringUtils.fullUrl(item.getImages().get(0));
            } else if (!TextUtils.isEmpty(item.getVideo_cover())) {
                coverPath = item.getVideo_cover();
            } else {
                coverPath = "";
            }
            Glide.with(mContext).load(coverPath).fitCenter()
                    .error(R.drawable.errorview)
                    .placeholder(R.color.grey_50)
                    .into(coverImage);
            // Shown again, as the info listener hid it when this row's earlier video rendered.
            coverImage.setVisibility(View.VISIBLE);
            nameText.setText(item.getTitle());
            detailText.setText(item.getIntro());
            holderRootView.setTag(position);

            // Looping stays off so that completion reaches the OnPlayListener.
            videoView.setLooping(false);
        }

    }

    public void setCurViewHolder(ShortVideoHolder holder) {
        mCurShortVideoHolder = holder;
    }

    public void startCurVideoView() {
        if (mCurShortVideoHolder != null && !mCurShortVideoHolder.videoView.isPlaying()) {
            // The path is set at each start rather than at bind time, so only the current row
            // loads video. The isPlaying check keeps a repeated call from restarting a video that
            // is already playing.
            mCurShortVideoHolder.videoView.setVideoPath(mCurShortVideoHolder.videoPath);
            mCurShortVideoHolder.videoView.start();
            mCurShortVideoHolder.pausePlayImage.setVisibility(View.GONE);
        }
    }

    public void pauseCurVideoView() {
        if (mCurShortVideoHolder != null) {
            mCurShortVideoHolder.videoView.pause();
        }
    }

    public void stopCurVideoView() {
        if (mCurShortVideoHolder != null) {
            mCurShortVideoHolder.videoView.stopPlayback();
        }
    }


    public interface OnPlayListener {
        void onPlayNext();
    }

}
