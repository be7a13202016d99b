/*
 * Feeds a RecyclerView with news list items. It picks one of six row layouts for each item and
 * fills in the title, source, relative time, pin marker, images and view count. getItemViewType
 * sorts each item, onCreateDefaultViewHolder inflates the matching layout, and
 * onBindDefaultViewHolder fills it in, handing video rows to VideoHolder.setData. Video rows share
 * one piece of adapter state, mCurViewHolder: clicking a cover pauses the row stored there, stores
 * the clicked row, then starts it through startCurVideoView. pauseCurVideoView and
 * stopCurVideoView act on that same stored row, and items marked as read in mReadState get dimmer
 * text colors.
 */
package com.quararen.yum.huanjiang.module.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.huanjiang.widget.MediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class NewsItemAdapter extends BaseRecyclerAdapter<NewsItem.DataBean>
        implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {

    /**
     * Row type codes chosen in getItemViewType and matched in both onCreateDefaultViewHolder and
     * onBindDefaultViewHolder; in onCreateDefaultViewHolder, any code not matched by an earlier
     * branch gets the one-image layout.
     */
    private static final int VIEW_TYPE_NOT_IMG = 0x01;
    private static final int VIEW_TYPE_ONE_IMG = 0x02;
    private static final int VIEW_TYPE_THREE_IMG = 0x03;
    private static final int VIEW_TYPE_BIG_IMG = 0x04;
    private static final int VIEW_TYPE_VIDEO = 0x05;
    private static final int VIEW_TYPE_CARD = 0x06;

    /**
     * Static, so each new adapter overwrites it and all instances share the last value.
     */
    private static int WIDTH;

    /**
     * Glide request manager tied to mContext, used for the thumbnails and for the video cover.
     */
    private RequestManager mLoader;
    /**
     * Read-state store for the "sub_list" group; rows whose "article_" + id key it reports as
     * already seen are drawn with dimmer colors.
     */
    private BaseApplication.ReadState mReadState = BaseApplication.getReadState("sub_list");
    /**
     * Video row whose cover was clicked last; startCurVideoView, pauseCurVideoView and
     * stopCurVideoView act only on it and do nothing while it is null.
     */
    private VideoHolder mCurViewHolder;
    boolean isNotLoad;

    public NewsItemAdapter(Context context, int mode, boolean isNotLoad) {
        super(context, mode);
        // The adapter is its own header callback, so header rows come from onCreateHeaderHolder
        // and onBindHeaderHolder below.
        setOnLoadingHeaderCallBack(this);
        // A third of the screen width after 48dp of padding is taken off; for example, a 1080px
        // screen where 48dp is 144px gives (1080 - 144) / 3 = 312px per image frame.
        WIDTH = (UIUtil.getScreenWidth(context) - UIUtil.dip2px(context, 48)) / 3;
        this.isNotLoad = isNotLoad;
        mLoader = Glide.with(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the tests decides the type. Id -1 wins over everything. An item with no
        // images is text-only even when it has a video URL. Only is_og 1 items can become video or
        // big-image rows. For example, is_og 0 with three images gives THREE_IMG, and with two
        // images gives ONE_IMG.
        NewsItem.DataBean item = getItem(position);
        if (item != null) {
            if (item.getId() == -1) {
                return VIEW_TYPE_CARD;
            }
            List<String> images = item.getImages();
            if (images == null || images.size() == 0) {
                return VIEW_TYPE_NOT_IMG;
            }
            if (item.getIs_og() == 1) {
                if (!TextUtils.isEmpty(item.getVideo_url())) {
                    return VIEW_TYPE_VIDEO;
                } else {
                    return VIEW_TYPE_BIG_IMG;
                }
            }
            // More than two images gives the three-image row, which reads indexes 0 to 2; this
            // check guarantees those indexes exist, and any extra images are ignored.
            return images.size() > 2 ? VIEW_TYPE_THREE_IMG : VIEW_TYPE_ONE_IMG;
        } else {
            // A null item, such as a header position, falls back to the base class's type.
            return super.getItemViewType(position);
        }
    }

    // Header ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // Reuses mHeaderView as given; parent is not used.
        return new HeaderHolder(mHeaderView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Each layout here must match the holder class cast for the same type in
        // onBindDefaultViewHolder, or that cast fails.
        if (viewType == VIEW_TYPE_CARD) {
            return new CardHolder(mInflater.inflate(R.layout.home_card_header, parent, false));
        } else if (viewType == VIEW_TYPE_NOT_IMG) {
            return new TextHolder(mInflater.inflate(R.layout.item_list_article_not_img, parent, false));
        } else if (viewType == VIEW_TYPE_BIG_IMG) {
            return new BigImgHolder(mInflater.inflate(R.layout.item_list_article_big_img, parent, false));
        } else if (viewType == VIEW_TYPE_VIDEO) {
            return new VideoHolder(mInflater.inflate(R.layout.item_video, parent, false));
        } else if (viewType == VIEW_TYPE_THREE_IMG) {
            return new ThreeImgHolder(mInflater.inflate(R.layout.item_list_article_three_img, parent, false));
        } else {
            return new OneImgHolder(mInflater.inflate(R.layout.item_list_article_one_img, parent, false));
        }
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewsItem.DataBean subItem, int position) {
        // The type is recomputed from position rather than read from the holder, so it has to
        // agree with the type this holder was created for.
        int viewType = getItemViewType(position);
        Resources resources = mContext.getResources();
        // Removes leading whitespace only: replaceFirst takes the match at index 0, where \s*
        // grabs the whole leading run. For example, "  Rain today\n" becomes "Rain today\n", and a
        // null or empty intro becomes "".
        String desc = TextUtils.isEmpty(subItem.getIntro()) ? "" : subItem.getIntro().replaceFirst("\\s*|\t|\n", "");
        final String formatStr = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat;
        // A fresh formatter is built per bind. public_time is treated as seconds: the 1000L factor
        // turns it into milliseconds in long arithmetic, for example 1500000000 becomes
        // 1500000000000. The formatted text is then passed to StringUtils.formatSomeAgo.
        simpleDateFormat = new SimpleDateFormat(formatStr);

        switch (viewType) {

            case VIEW_TYPE_NOT_IMG: {
                TextHolder subHolder = (TextHolder) holder;
                setTag(subHolder.mTextTitle, subHolder.mImageTag, subItem);
                subHolder.mTextDesc.setText(desc);
                // The description view collapses when the trimmed intro is empty.
                subHolder.mTextDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
                subHolder.mTextTime.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(subItem.getPublic_time() * 1000L)));
                if (!TextUtils.isEmpty((subItem.getCopyfrom()))) {
                    subHolder.mTextOrigin.setText(subItem.getCopyfrom());
                    subHolder.mTextOrigin.setVisibility(View.VISIBLE);
                } else subHolder.mTextOrigin.setVisibility(View.GONE);
                // Any positive is_top shows the pin marker; zero or negative hides it.
                if (subItem.getIs_top() > 0) {
                    subHolder.mTextTop.setVisibility(View.VISIBLE);
                } else {
                    subHolder.mTextTop.setVisibility(View.GONE);
                }
                // The view count text comes from NewsItem.DataBean.setItemViewsCount; the comment
                // count is hidden in each of the text and image rows.
                NewsItem.DataBean.setItemViewsCount(subItem, subHolder.mTextBrowseCount);
                subHolder.mTextCommentCount.setVisibility(View.GONE);
                // In a read row, the title takes the description color and the description takes
                // the secondary color; unread rows use the normal title and description colors.
                if (mReadState.already("article_" + subItem.getId())) {
                    subHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                    subHolder.mTextDesc.setTextColor(TDevice.getColor(resources, R.color.text_secondary_color));
                } else {
                    subHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_title_color));
                    subHolder.mTextDesc.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                }
                break;
            }
            case VIEW_TYPE_ONE_IMG: {
                OneImgHolder subHolder = (OneImgHolder) holder;
                setTag(subHolder.mTextTitle, subHolder.mImageTag, subItem);
                // Sizes the image frame to WIDTH on each bind, before the thumbnail is loaded into
                // it.
                subHolder.mFrameImage.getLayoutParams().width = WIDTH;
                subHolder.mTextTime.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(subItem.getPublic_time() * 1000L)));
                if (!TextUtils.isEmpty((subItem.getCopyfrom()))) {
                    subHolder.mTextOrigin.setText(subItem.getCopyfrom());
                    subHolder.mTextOrigin.setVisibility(View.VISIBLE);
                } else subHolder.mTextOrigin.setVisibility(View.GONE);
                if (subItem.getIs_top() > 0) {
                    subHolder.mTextTop.setVisibility(View.VISIBLE);
                } else {
                    subHolder.mTextTop.setVisibility(View.GONE);
                }
                NewsItem.DataBean.setItemViewsCount(subItem, subHolder.mTextBrowseCount);
                subHolder.mTextCommentCount.setVisibility(View.GONE);
                // This type is only chosen when the image list is non-empty, so index 0 exists.
                String image = subItem.getImages().get(0);
                // fitCenter scales the image into the view; the grey placeholder shows while
                // loading, and errorview shows if the load fails.
                mLoader.load(image)
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(subHolder.mImageView);
                // Items with a video URL but is_og not 1 land in this row; they show a video cover
                // icon over the thumbnail instead of an inline player.
                if (!TextUtils.isEmpty(subItem.getVideo_url())) {
                    subHolder.mIvCoverVideo.setVisibility(View.VISIBLE);
                } else {
                    subHolder.mIvCoverVideo.setVisibility(View.GONE);
                }
                if (mReadState.already("article_" + subItem.getId())) {
                    subHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                } else {
                    subHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_title_color));
                }
                break;
            }

            case VIEW_TYPE_THREE_IMG: {
                ThreeImgHolder subHolder = (ThreeImgHolder) holder;
                setTag(subHolder.mTextTitle, subHolder.mImageTag, subItem);
                subHolder.mTextTime.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(subItem.getPublic_time() * 1000L)));
                if (!TextUtils.isEmpty((subItem.getCopyfrom()))) {
                    subHolder.mTextOrigin.setText(subItem.getCopyfrom());
                    subHolder.mTextOrigin.setVisibility(View.VISIBLE);
                } else subHolder.mTextOrigin.setVisibility(View.GONE);
                if (subItem.getIs_top() > 0) {
                    subHolder.mTextTop.setVisibility(View.VISIBLE);
                } else {
                    subHolder.mTextTop.setVisibility(View.GONE);
                }
                NewsItem.DataBean.setItemViewsCount(subItem, subHolder.mTextBrowseCount);
                subHolder.mTextCommentCount.setVisibility(View.GONE);
                // Three index reads are safe because this type needs more than two images.
                String image1 = subItem.getImages().get(0);
                String image2 = subItem.getImages().get(1);
                String image3 = subItem.getImages().get(2);
                mLoader.load(image1)
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(subHolder.mImageOne);
                mLoader.load(image2)
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(subHolder.mImageTwo);
                mLoader.load(image3)
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(subHolder.mImageThree);
                if (mReadState.already("article_" + subItem.getId())) {
                    subHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                } else {
                    subHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_title_color));
                }
                break;
            }

            case VIEW_TYPE_BIG_IMG: {
                BigImgHolder subHolder = (BigImgHolder) holder;
                setTag(subHolder.mTextTitle, subHolder.mImageTag, subItem);
                subHolder.mTextTime.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(subItem.getPublic_time() * 1000L)));
                if (!TextUtils.isEmpty((subItem.getCopyfrom()))) {
                    subHolder.mTextOrigin.setText(subItem.getCopyfrom());
                    subHolder.mTextOrigin.setVisibility(View.VISIBLE);
                } else subHolder.mTextOrigin.setVisibility(View.GONE);
                if (subItem.getIs_top() > 0) {
                    subHolder.mTextTop.setVisibility(View.VISIBLE);
                } else {
                    subHolder.mTextTop.setVisibility(View.GONE);
                }
                NewsItem.DataBean.setItemViewsCount(subItem, subHolder.mTextBrowseCount);
                subHolder.mTextCommentCount.setVisibility(View.GONE);
                // Only is_og 1 items with images and no video URL reach this row, so index 0
                // exists.
                String image = subItem.getImages().get(0);
                mLoader.load(image)
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(subHolder.mImageView);
                if (mReadState.already("article_" + subItem.getId())) {
                    subHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                } else {
                    subHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_title_color));
                }
                break;
            }

            case VIEW_TYPE_VIDEO: {
                ((VideoHolder) holder).setData(subItem);
                break;
            }

            case VIEW_TYPE_CARD:
                ((CardHolder) holder).mTextTitle.setText(subItem.getTitle());
                break;
        }
    }

    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {

    }

    private static final class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Row for items with id -1. Its views are found with findViewById rather than through
     * ButterKnife.
     */
    private static final class CardHolder extends RecyclerView.ViewHolder {
        TextView mTextTitle;
        TextView mTextMore;

        public CardHolder(View itemView) {
            super(itemView);
            mTextTitle = (TextView) itemView.findViewById(R.id.card_title_tv);
            mTextMore = (TextView) itemView.findViewById(R.id.item_more);
        }
    }

    /**
     * Text-only row; it is the only holder with a description view.
     */
    private static final class TextHolder extends RecyclerView.ViewHolder {
        ImageView mImageTag;
        TextView mTextTitle;
        TextView mTextDesc;
        TextView mTextTime;
        TextView mTextOrigin;
        TextView mTextTop;
        TextView mTextCommentCount;
        TextView mTextBrowseCount;

        TextHolder(View itemView) {
            super(itemView);
            mImageTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            mTextTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTextDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTextTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTextOrigin = (TextView) itemView.findViewById(R.id.tv_origin);
            mTextTop = (TextView) itemView.findViewById(R.id.tv_top);
            mTextCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            mTextBrowseCount = (TextView) itemView.findViewById(R.id.tv_browse_count);
        }
    }

    /**
     * Thumbnail row. mFrameImage is resized to WIDTH on each bind, and mIvCoverVideo marks items
     * that carry a video URL.
     */
    private static final class OneImgHolder extends RecyclerView.ViewHolder {
        ImageView mImageTag;
        FrameLayout mFrameImage;
        TextView mTextTitle;
        TextView mTextTime;
        ImageView mImageView;
        ImageView mIvCoverVideo;
        TextView mTextOrigin;
        TextView mTextTop;
        TextView mTextCommentCount;
        TextView mTextBrowseCount;

        OneImgHolder(View itemView) {
            super(itemView);
            mImageTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            mFrameImage = (FrameLayout) itemView.findViewById(R.id.fl_image);
            mTextTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTextTime = (TextView) itemView.findViewById(R.id.tv_time);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_image);
            mIvCoverVideo = (ImageView) itemView.findViewById(R.id.cover_video);
            mTextOrigin = (TextView) itemView.findViewById(R.id.tv_origin);
            mTextTop = (TextView) itemView.findViewById(R.id.tv_top);
            mTextCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            mTextBrowseCount = (TextView) itemView.findViewById(R.id.tv_browse_count);
        }
    }

    /**
     * Row with three thumbnails, filled from images 0, 1 and 2 in that order.
     */
    private static final class ThreeImgHolder extends RecyclerView.ViewHolder {
        ImageView mImageTag;
        TextView mTextTitle;
        TextView mTextTime;
        ImageView mImageOne;
        ImageView mImageTwo;
        ImageView mImageThree;
        TextView mTextOrigin;
        TextView mTextTop;
        TextView mTextCommentCount;
        TextView mTextBrowseCount;

        ThreeImgHolder(View itemView) {
            super(itemView);
            mImageTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            mTextTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTextTime = (TextView) itemView.findViewById(R.id.tv_time);
            mImageOne = (ImageView) itemView.findViewById(R.id.iv_img_1);
            mImageTwo = (ImageView) itemView.findViewById(R.id.iv_img_2);
            mImageThree = (ImageView) itemView.findViewById(R.id.iv_img_3);
            mTextOrigin = (TextView) itemView.findViewById(R.id.tv_origin);
            mTextTop = (TextView) itemView.findViewById(R.id.tv_top);
            mTextCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            mTextBrowseCount = (TextView) itemView.findViewById(R.id.tv_browse_count);
        }
    }

    /**
     * Single large image row for is_og 1 items without a video URL.
     */
    private static final class BigImgHolder extends RecyclerView.ViewHolder {
        ImageView mImageTag;
        TextView mTextTitle;
        TextView mTextTime;
        ImageView mImageView;
        TextView mTextOrigin;
        TextView mTextTop;
        TextView mTextCommentCount;
        TextView mTextBrowseCount;

        BigImgHolder(View itemView) {
            super(itemView);
            mImageTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            mTextTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTextTime = (TextView) itemView.findViewById(R.id.tv_time);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_image);
            mTextOrigin = (TextView) itemView.findViewById(R.id.tv_origin);
            mTextTop = (TextView) itemView.findViewById(R.id.tv_top);
            mTextCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            mTextBrowseCount = (TextView) itemView.findViewById(R.id.tv_browse_count);
        }
    }

    /**
     * Inline video row. It is not static because its listeners read and write the adapter's
     * mCurViewHolder and use its methods. Its annotated fields are filled by
     * NewsItemAdapter$VideoHolder_ViewBinding.
     */
    final class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.media_controller)
        MediaController mediaController;
        @BindView(R.id.title_video)
        TextView videoTitle;
        @BindView(R.id.tv_top)
        TextView mTvTop;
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

        /**
         * Item and video URL from the latest setData call; the click listeners read these fields,
         * so they follow the item when a recycled holder is rebound.
         */
        NewsItem.DataBean subItem;
        String videoPath;

        VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Player setup runs once per holder, not per bind. loadingView is registered as the
            // player's buffering indicator, the controller is attached, video is fitted to the
            // parent, and playback does not loop.
            videoView.setAVOptions(Const.createAVOptions());
            videoView.setBufferingIndicator(loadingView);
            videoView.setMediaController(mediaController);
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
            videoView.setLooping(false);
            // Once the first frame renders, the cover, play button and controller are hidden so
            // the video itself shows.
            videoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int what, int extra) {
                    switch (what) {
                        case MEDIA_INFO_VIDEO_RENDERING_START:
                            coverImage.setVisibility(View.GONE);
                            stopPlayImage.setVisibility(View.GONE);
                            mediaController.hide();
                            break;
                    }
                }
            });
            // At the end of playback the player is paused and the cover and play button come back;
            // a later cover click sets the path again and restarts through startCurVideoView.
            videoView.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    videoView.pause();
                    coverImage.setVisibility(View.VISIBLE);
                    stopPlayImage.setVisibility(View.VISIBLE);
                }
            });
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses whichever row was playing and restores its cover. If that row is this
                    // one, it is paused here and started again below.
                    pauseCurVideoView(true);

                    // 保存刚点击的
                    mCurViewHolder = VideoHolder.this;

                    // With no video URL, the click opens the news item instead of playing.
                    if (!TextUtils.isEmpty(videoPath)) {
                        startCurVideoView();
                    } else {
                        NewsItem.enterNews(v.getContext(), subItem);
                    }
                }
            });

            fullScreenImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes whether the video is playing and its current position, along with the
                    // URL and title, to the full-screen view.
                    UIHelper.showFullscreen(view.getContext(),
                            videoView.isPlaying(),
                            videoView.getCurrentPosition(),
                            subItem.getVideo_url(),
                            subItem.getTitle());
                }
            });
        }

        void setData(NewsItem.DataBean subItem) {
            // Stores the item first, because the click listeners read it later.
            this.subItem = subItem;
            // The first image, when there is one, becomes the cover shown until playback renders.
            if (subItem.getImages().size() > 0) {
                mLoader.load(subItem.getImages().get(0))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(coverImage);
            }
            videoTitle.setText(subItem.getTitle());
            if (subItem.getIs_top() > 0) {
                mTvTop.setVisibility(View.VISIBLE);
            } else {
                mTvTop.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(subItem.getCopyfrom())) {
                news_source.setText(subItem.getCopyfrom());
                news_source.setVisibility(View.VISIBLE);
            } else {
                news_source.setVisibility(View.GONE);
            }
            // A public_time of zero or less hides the time view instead of formatting the epoch.
            if (subItem.getPublic_time() > 0) {
                final String formatStr = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat simpleDateFormat;
                simpleDateFormat = new SimpleDateFormat(formatStr);
                news_time.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(subItem.getPublic_time() * 1000L)));
                news_time.setVisibility(View.VISIBLE);
            } else {
                news_time.setVisibility(View.GONE);
            }
            // Shows getComments() followed by a fixed suffix character.
            videoViews.setText(subItem.getComments() + "评");
            // Set last; startCurVideoView checks this value, and when it is empty a cover click
            // opens the article instead.
            videoPath = subItem.getVideo_url();
        }
    }

    /**
     * show_type 4 puts an inline tag image before the title and shows the special tag icon. Any
     * other type shows the plain title and hides the icon.
     */
    private void setTag(TextView view, ImageView tagImage, NewsItem.DataBean bean) {
        if (bean.getShow_type() == 4) {
            setEmptyTag(view, bean);
            tagImage.setImageResource(R.mipmap.tag_special);
            tagImage.setVisibility(View.VISIBLE);
        } else {
            view.setText(bean.getTitle());
            tagImage.setVisibility(View.GONE);
        }
    }

    private void setEmptyTag(TextView view, NewsItem.DataBean bean) {
        // The placeholder "[icon] " has seven characters. The ImageSpan covers indexes 0 to 6,
        // which is "[icon]", so the drawable replaces that text and the space stays between the
        // image and the title.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("[icon] ");
        spannable.append(bean.getTitle());
        Drawable tagBg = mContext.getResources().getDrawable(R.mipmap.tag_empty);
        if (tagBg != null) {
            tagBg.setBounds(0, 0, tagBg.getIntrinsicWidth(), tagBg.getIntrinsicHeight());//需要设置图片的具体宽高
        }
        spannable.setSpan(new ImageSpan(tagBg, ImageSpan.ALIGN_BOTTOM), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    /**
     * 开始播放视频
     */
    public void startCurVideoView() {
        // Only the row in mCurViewHolder plays. Its path is expanded by StringUtils.fullUrl and
        // set again on each start. The loading view shows, and the cover stays until the
        // rendering-start event hides it.
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
            if (!TextUtils.isEmpty(mCurViewHolder.videoPath)) {
                mCurViewHolder.videoView.setVideoPath(StringUtils.fullUrl(mCurViewHolder.videoPath));
                mCurViewHolder.videoView.start();
                mCurViewHolder.loadingView.setVisibility(View.VISIBLE);
                mCurViewHolder.stopPlayImage.setVisibility(View.GONE);
            } else {
                // An empty path shows a long toast instead of starting playback.
                Toast.makeText(mCurViewHolder.videoView.getContext(), "视频地址为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 暂停当前播放的视频
     */
    public void pauseCurVideoView(boolean isByUser) {
        // With isByUser false, this only pauses and hides the loading view, leaving the cover and
        // play button as they are; with true, it also brings them back.
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
            mCurViewHolder.videoView.pause();
            mCurViewHolder.loadingView.setVisibility(View.GONE);

            if (isByUser) {
                mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
                mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 停止当前播放的视频
     */
    public void stopCurVideoView() {
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
            // Uses stopPlayback instead of pause, then restores the cover and play button the same
            // way a user pause does.
            mCurViewHolder.videoView.stopPlayback();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // A video row leaving the window is paused and reset to its cover, whether or not it is
        // the row in mCurViewHolder.
        if (holder instanceof VideoHolder) {
            VideoHolder viewHolder = (VideoHolder) holder;
            viewHolder.videoView.pause();
            viewHolder.loadingView.setVisibility(View.GONE);
            viewHolder.coverImage.setVisibility(View.VISIBLE);
            viewHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }
}
