/*
 * Fills a RecyclerView list of news video items, where each row has a cover image, title, source,
 * time, view count and an inline player. At most one row is "current", held in mCurViewHolder, and
 * the start, pause and stop methods act only on it. Tapping a cover pauses the previous current
 * row and makes the tapped row current. It then starts playback, or opens the news page when the
 * item has no video URL. The player's info and completion callbacks, and detaching a row from the
 * window, switch that row's cover and play button overlay on or off.
 */
package com.quararen.yum.huanjiang.module.news.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.huanjiang.widget.MediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoItemAdapter extends BaseRecyclerAdapter<NewsItem.DataBean>
        implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {

    /**
     * Glide request manager bound to mContext; it is created once in the constructor and reused by
     * every row's cover load.
     */
    private RequestManager mLoader;
    /**
     * The row that startCurVideoView, pauseCurVideoView and stopCurVideoView act on. It is null
     * until a cover is first tapped, and only the cover click listener changes it.
     */
    private VideoHolder mCurViewHolder;

    boolean isNotLoad;

    public VideoItemAdapter(Context context, int mode, boolean isNotLoad) {
        super(context, mode);

        // Registers this adapter as its own header callback, which is what the header holder
        // methods below provide.
        setOnLoadingHeaderCallBack(this);
        this.isNotLoad = isNotLoad;
        mLoader = Glide.with(mContext);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // Wraps the base class's mHeaderView as is; onBindHeaderHolder leaves it untouched.
        return new HeaderHolder(mHeaderView);
    }

    @Override
    protected @NonNull
    RecyclerView.ViewHolder onCreateDefaultViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
        // supplies layout params.
        return new VideoHolder(mInflater.inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindHeaderHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindDefaultViewHolder(@NonNull RecyclerView.ViewHolder holder, NewsItem.DataBean item, int position) {
        // Only video rows are bound; any other holder type falls through untouched.
        if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).setData(item);
        }
    }

    /**
     * Does nothing when no row is current. Otherwise it sets the full URL of the stored path each
     * time and starts playback. The loading view shows and the play button hides, but the cover
     * stays until the render-start info callback removes it. An empty path shows a long toast
     * instead of playing.
     */
    public void startCurVideoView() {
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
            if (!TextUtils.isEmpty(mCurViewHolder.videoPath)) {

                mCurViewHolder.videoView.setVideoPath(StringUtils.fullUrl(mCurViewHolder.videoPath));

                mCurViewHolder.videoView.start();

                mCurViewHolder.loadingView.setVisibility(View.VISIBLE);
                mCurViewHolder.stopPlayImage.setVisibility(View.GONE);
            } else {
                Toast.makeText(mCurViewHolder.videoView.getContext(), "视频地址为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Pauses the current row and hides its loading view. With showImage true, the cover and play
     * button return. With false, the player's last frame stays visible.
     */
    public void pauseCurVideoView(boolean showImage) {
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
            mCurViewHolder.videoView.pause();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            if (showImage) {
                mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
                mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike pause, this always restores the cover and play button. mCurViewHolder stays set, so a
     * later startCurVideoView sets the same path again and starts it.
     */
    public void stopCurVideoView() {
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
            mCurViewHolder.videoView.stopPlayback();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every video row that leaves the window is paused and reset to its cover, whether or not it
     * is current. mCurViewHolder is not cleared.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof VideoHolder) {

            VideoHolder videoHolder = (VideoHolder) holder;

            videoHolder.videoView.pause();
            videoHolder.loadingView.setVisibility(View.GONE);
            videoHolder.coverImage.setVisibility(View.VISIBLE);
            videoHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view fields are filled by ButterKnife.bind. subItem and videoPath come from setData and
     * are read by the click listeners.
     */
    final class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_video)
        TextView videoTitle;
        @BindView(R.id.news_source)
        TextView news_source;
        @BindView(R.id.news_time)
        TextView news_time;
        @BindView(R.id.video_views)
        TextView videoViews;
        @BindView(R.id.video_texture_view)
        PLVideoTextureView videoView;
        @BindView(R.id.cover_stop_play)
        ImageButton stopPlayImage;
        @BindView(R.id.cover_image)
        ImageView coverImage;
        @BindView(R.id.loading_view)
        View loadingView;
        @BindView(R.id.full_screen_image)
        ImageButton fullScreenImage;
        @BindView(R.id.media_controller)
        MediaController mediaController;

        NewsItem.DataBean subItem;
        String videoPath;

        VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The player is configured once per holder, because holders are recycled across items
            // and only setData runs on each bind.
            videoView.setAVOptions(Const.createAVOptions());
            videoView.setBufferingIndicator(loadingView);
            videoView.setMediaController(mediaController);
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);

            // With looping off, playback reaches an end and the completion listener below runs.
            videoView.setLooping(false);
            videoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int what, int extra) {
                    // Only the render-start code removes the cover, play button and controller.
                    // Other codes leave the overlay unchanged.
                    if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                        coverImage.setVisibility(View.GONE);
                        stopPlayImage.setVisibility(View.GONE);
                        mediaController.hide();
                    }
                }
            });
            videoView.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    // Puts the row back in its unplayed look, so tapping the cover again replays
                    // it.
                    videoView.pause();
                    coverImage.setVisibility(View.VISIBLE);
                    stopPlayImage.setVisibility(View.VISIBLE);
                }
            });
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row A is playing and row B is tapped. A is paused with its overlay
                    // restored, B becomes current, and B starts. Tapping the current row itself
                    // pauses it and then restarts it.
                    pauseCurVideoView(true);

                    mCurViewHolder = VideoHolder.this;

                    if (!TextUtils.isEmpty(videoPath)) {
                        startCurVideoView();
                    } else {
                        // With no video URL, the tapped row still becomes current, but the item's
                        // news page opens instead.
                        NewsItem.enterNews(v.getContext(), subItem);
                    }
                }
            });

            fullScreenImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fullscreen screen receives the play state and current position so it can
                    // continue from there. It also receives the item's raw video URL, not the
                    // fullUrl form used inline.
                    UIHelper.showFullscreen(v.getContext(), videoView.isPlaying(), videoView.getCurrentPosition(),
                            subItem.getVideo_url(), subItem.getTitle());
                }
            });
        }

        /**
         * Runs on every bind and overwrites the previous item's data. It does not stop or pause a
         * player that is still running in this recycled holder.
         */
        void setData(NewsItem.DataBean subItem) {
            this.subItem = subItem;
            // Only the first image is used as the cover. With no images, no load is started and
            // the cover is cleared.
            if (subItem.getImages().size() > 0) {
                mLoader.load(subItem.getImages().get(0))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(coverImage);
            } else {
                Glide.clear(coverImage);
            }
            videoTitle.setText(subItem.getTitle());
            // TextUtils.isEmpty treats null like empty, so either value hides the source field.
            if (!TextUtils.isEmpty(subItem.getCopyfrom())) {
                news_source.setText(subItem.getCopyfrom());
                news_source.setVisibility(View.VISIBLE);
            } else {
                news_source.setVisibility(View.GONE);
            }
            // A time of zero or below hides the time field.
            if (subItem.getPublic_time() > 0) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                // The value is in seconds; the long literal keeps the product in long arithmetic,
                // so 1500000000 becomes 1500000000000 ms without int overflow. It is formatted as
                // "yyyy-MM-dd HH:mm:ss" before formatSomeAgo converts it.
                news_time.setText(StringUtils.formatSomeAgo(df.format(new Date(subItem.getPublic_time() * 1000L))));
                news_time.setVisibility(View.VISIBLE);
            } else {
                news_time.setVisibility(View.GONE);
            }
            // Appending "" turns the count into a String, because TextView.setText with an int
            // argument looks up a string resource.
            videoViews.setText(subItem.getViews() + "");
            // Read later by the cover click listener and startCurVideoView to decide whether the
            // row can play inline.
            videoPath = subItem.getVideo_url();
        }
    }

    /**
     * Holder for the header row only; it adds nothing to the base ViewHolder.
     */
    private static final class HeaderHolder extends RecyclerView.ViewHolder {

        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
