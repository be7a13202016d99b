/*
 * Feeds a RecyclerView list of news entries, choosing one of six row layouts per entry from its
 * id, image list, is_og flag and video URL. Each row is filled with title, source, relative time
 * and comment count, plus images loaded through one Glide request manager. getItemViewType decides
 * the type, onCreateDefaultViewHolder inflates the matching holder, and onBindDefaultViewHolder
 * recomputes the same type to cast and fill it, so the three must stay in step. Video rows embed a
 * player. The adapter tracks one current video holder, which a cover click sets and which
 * startCurVideoView, pauseCurVideoView and stopCurVideoView act on. The adapter registers itself
 * as its own header callback and pauses any video row that leaves the window.
 */
package com.quararen.yum.huanjiang.module.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class RecNewsItemAdapter extends BaseRecyclerAdapter<NewsItem.DataBean>
        implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {

    /**
     * Row types returned by getItemViewType and switched on when creating and binding rows. Each
     * maps to one layout and one holder class.
     */
    private final static int VIEW_TYPE_NOT_IMG = 0x01;
    private final static int VIEW_TYPE_ONE_IMG = 0x02;
    private final static int VIEW_TYPE_THREE_IMG = 0x03;
    private final static int VIEW_TYPE_BIG_IMG = 0x04;
    private final static int VIEW_TYPE_VIDEO = 0x05;
    private final static int VIEW_TYPE_CARD = 0x06;

    /**
     * Width in pixels of the image frame in one-image rows. It is static, so all instances share
     * it, and each constructor recomputes it.
     */
    private static int WIDTH;


    /**
     * Read-state store under the key "sub_list". Entries it reports as read get the description
     * colour on their title instead of the title colour.
     */
    private BaseApplication.ReadState mReadState;
    /**
     * Video row that the start, pause and stop methods act on. It is null until a cover is clicked
     * and is replaced by each later cover click.
     */
    private VideoHolder mCurViewHolder;
    boolean isNotLoad;

    /**
     * One Glide request manager created from the adapter's context and reused for every image
     * load.
     */
    private RequestManager mLoader;

    public RecNewsItemAdapter(Context context, int mode, boolean isNotLoad) {
        super(context, mode);
        mReadState = BaseApplication.getReadState("sub_list");
        // Registers the adapter with itself so the base adapter creates and binds the header
        // through onCreateHeaderHolder and onBindHeaderHolder.
        this.setOnLoadingHeaderCallBack(this);
        // Screen width minus 48 dp, split three ways. With a 1080 px screen where 48 dp is 144 px,
        // each share is (1080 - 144) / 3 = 312 px.
        WIDTH = (UIUtil.getScreenWidth(context) - UIUtil.dip2px(context, 8 * 6)) / 3;
        this.isNotLoad = isNotLoad;
        mLoader = Glide.with(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        final NewsItem.DataBean item = getItem(position);
        if (null != item) {

            // An id of -1 marks a card row, and this check comes before any image check.
            if(item.getId()==-1)
                return VIEW_TYPE_CARD;
            final List<String> images = item.getImages();
            // Entries with a null or empty image list become text-only rows, even if they carry a
            // video URL.
            if (images != null && images.size() != 0) {
                // With is_og equal to 1, the first image is shown large, or as the video cover
                // when a video URL is present.
                if (item.getIs_og() == 1) {
                    if(!TextUtils.isEmpty(item.getVideo_url())) {
                        return VIEW_TYPE_VIDEO;
                    }else{
                        return VIEW_TYPE_BIG_IMG;
                    }
                } else {
                    // Otherwise three or more images give the three-image row, and one or two give
                    // the one-image row. The three-image binding reads indexes 0 to 2, which this
                    // size check guarantees.
                    return images.size() > 2 ? VIEW_TYPE_THREE_IMG : VIEW_TYPE_ONE_IMG;
                }
            } else {
                return VIEW_TYPE_NOT_IMG;
            }
        } else {
            // Positions without an item keep the base adapter's type.
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // The header view comes from the base adapter's mHeaderView. No data is bound to it, so
        // onBindHeaderHolder is empty.
        return new HeaderHolder(mHeaderView);
    }

    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Types not tested here, VIEW_TYPE_ONE_IMG among them, fall through to the one-image
        // layout at the end.
        if(viewType==VIEW_TYPE_CARD)
            return new CardHolder(mInflater.inflate(R.layout.home_card_header,parent,false));
        if (viewType == VIEW_TYPE_NOT_IMG)
            return new TextHolder(mInflater.inflate(R.layout.item_list_article_not_img,parent,false));
        if (viewType == VIEW_TYPE_BIG_IMG)
            return new BigImgHolder(mInflater.inflate(R.layout.item_list_article_big_img, parent,false));
        if (viewType == VIEW_TYPE_VIDEO)
            return new VideoHolder(mInflater.inflate(R.layout.item_video, parent,false));
        else if (viewType == VIEW_TYPE_THREE_IMG)
            return new ThreeImgHolder(mInflater.inflate(R.layout.item_list_article_three_img,parent,false));
        return new OneImgHolder(mInflater.inflate(R.layout.item_list_article_one_img,
                parent, false));
    }


    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewsItem.DataBean item, int pos) {
        // Recomputed from the position with the same logic used at creation, so each cast below
        // matches the holder created for that type.
        int viewType = getItemViewType(pos);
        final Resources resources = mContext.getResources();
        // Because \s* matches at index 0, replaceFirst removes only a leading run of whitespace.
        // For example "  \nText" becomes "Text", and an intro starting with a letter is left
        // unchanged.
        String textDesc = TextUtils.isEmpty(item.getIntro()) ? "" : item.getIntro()
                .replaceFirst("\\s*|\t|\n", "");
        // A new formatter is built per bind. It renders the publish time as a full date-time
        // string, which StringUtils.formatSomeAgo then turns into relative text.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        switch (viewType) {
            case VIEW_TYPE_NOT_IMG:
                TextHolder textHolder = (TextHolder) holder;
                textHolder.mTextTitle.setText(item.getTitle());
                textHolder.mTextDesc.setText(textDesc);
                textHolder.mTextDesc.setVisibility(TextUtils.isEmpty(textDesc) ? View.GONE : View.VISIBLE);
                // Publish time is in seconds and is multiplied by 1000 into a long of
                // milliseconds, which SimpleDateFormat accepts as a Number. For example, 90
                // seconds becomes 90000 ms.
                textHolder.mTextTime.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(item.getPublic_time()*1000l)));
                // Both branches set visibility, so a recycled row never keeps showing an earlier
                // entry's source label.
                if(!TextUtils.isEmpty(item.getCopyfrom())){
                    textHolder.mTextOrigin.setText(item.getCopyfrom());
                    textHolder.mTextOrigin.setVisibility(View.VISIBLE);
                }else {
                    textHolder.mTextOrigin.setVisibility(View.GONE);
                }
                // The comment count gets the 评 suffix, so 12 comments show as 12评.
                textHolder.mTextCommentCount.setText(item.getComments() + "评");
                // Read entries get the description colour on the title and the secondary colour on
                // the intro. Both branches set colours so a recycled row does not keep the
                // previous entry's state.
                if (mReadState.already("article_" + item.getId())) {
                    textHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                    textHolder.mTextDesc.setTextColor(TDevice.getColor(resources, R.color.text_secondary_color));
                } else {
                    textHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_title_color));
                    textHolder.mTextDesc.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                }
                break;
            case VIEW_TYPE_ONE_IMG:
                OneImgHolder oneImgHolder = (OneImgHolder) holder;
                oneImgHolder.mTextTitle.setText(item.getTitle());
                // Sets the frame width to the shared one-third-of-screen value on every bind.
                oneImgHolder.mFrameImage.getLayoutParams().width = WIDTH;
                oneImgHolder.mTextTime.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(item.getPublic_time()*1000l)));
                if(!TextUtils.isEmpty(item.getCopyfrom())){
                    oneImgHolder.mTextOrigin.setText(item.getCopyfrom());
                    oneImgHolder.mTextOrigin.setVisibility(View.VISIBLE);
                }else {
                    oneImgHolder.mTextOrigin.setVisibility(View.GONE);
                }
                oneImgHolder.mTextCommentCount.setText(item.getComments() + "评");
                // Loads the first image fitted to the view, with a grey placeholder while loading
                // and the error drawable if loading fails.
                mLoader.load(item.getImages().get(0))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(oneImgHolder.mImageView);

                if (mReadState.already("article_" + item.getId())) {
                    oneImgHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                } else {
                    oneImgHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_title_color));
                }
                break;
            case VIEW_TYPE_THREE_IMG:
                ThreeImgHolder threeImgHolder = (ThreeImgHolder) holder;
                threeImgHolder.mTextTitle.setText(item.getTitle());
                threeImgHolder.mTextTime.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(item.getPublic_time()*1000l)));
                if(!TextUtils.isEmpty(item.getCopyfrom())){
                    threeImgHolder.mTextOrigin.setText(item.getCopyfrom());
                    threeImgHolder.mTextOrigin.setVisibility(View.VISIBLE);
                }else {
                    threeImgHolder.mTextOrigin.setVisibility(View.GONE);
                }
                threeImgHolder.mTextCommentCount.setText(item.getComments() + "评");
                // Three separate loads, one per image slot, each with the same fitting,
                // placeholder and error drawable.
                mLoader.load(item.getImages().get(0))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(threeImgHolder.mImageOne);
                mLoader.load(item.getImages().get(1))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(threeImgHolder.mImageTwo);
                mLoader.load(item.getImages().get(2))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(threeImgHolder.mImageThree);
                if (mReadState.already("article_" + item.getId())) {
                    threeImgHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                } else {
                    threeImgHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_title_color));
                }
                break;
            case VIEW_TYPE_BIG_IMG:
                BigImgHolder bigImgHolder = (BigImgHolder) holder;
                bigImgHolder.mTextTitle.setText(item.getTitle());
                bigImgHolder.mTextTime.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(item.getPublic_time()*1000l)));
                if(!TextUtils.isEmpty(item.getCopyfrom())){
                    bigImgHolder.mTextOrigin.setText(item.getCopyfrom());
                    bigImgHolder.mTextOrigin.setVisibility(View.VISIBLE);
                }else {
                    bigImgHolder.mTextOrigin.setVisibility(View.GONE);
                }
                bigImgHolder.mTextCommentCount.setText(item.getComments() + "评");
                mLoader.load(item.getImages().get(0))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(bigImgHolder.mImageView);
                if (mReadState.already("article_" + item.getId())) {
                    bigImgHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_desc_color));
                } else {
                    bigImgHolder.mTextTitle.setTextColor(TDevice.getColor(resources, R.color.text_title_color));
                }
                break;
            case VIEW_TYPE_VIDEO:
                ((VideoHolder) holder).setData(item);
                break;
            case VIEW_TYPE_CARD:
                ((CardHolder) holder).mTextTitle.setText(item.getTitle());
                break;
        }
    }


    /**
     * Plain holder wrapping the header view; it keeps no fields.
     */
    private static final class HeaderHolder extends RecyclerView.ViewHolder {

        HeaderHolder(View view) {
            super(view);
        }

    }


    /**
     * Holder for card rows, keeping the title and more views found by id.
     */
    private static final class CardHolder extends RecyclerView.ViewHolder {
        TextView mTextTitle;
        TextView mTextMore;

        public CardHolder(View itemView) {
            super(itemView);
            mTextTitle =  itemView.findViewById(R.id.card_title_tv);
            mTextMore = itemView.findViewById(R.id.item_more);
        }
    }
    /**
     * Holder for rows without images: title, intro, time, source and comment count.
     */
    private static final class TextHolder extends RecyclerView.ViewHolder {

        TextView mTextTitle;
        TextView mTextDesc;
        TextView mTextTime;
        TextView mTextOrigin;
        TextView mTextCommentCount;

        TextHolder(View view) {
            super(view);
            mTextTitle = (TextView) view.findViewById(R.id.tv_title);
            mTextDesc = (TextView) view.findViewById(R.id.tv_desc);
            mTextTime=(TextView)view.findViewById(R.id.tv_time);
            mTextOrigin=(TextView)view.findViewById(R.id.tv_origin);
            mTextCommentCount=(TextView)view.findViewById(R.id.tv_comment_count);
        }

    }

    /**
     * Holder for one-image rows. mFrameImage is the container whose width is set to WIDTH on each
     * bind.
     */
    private static final class OneImgHolder extends RecyclerView.ViewHolder {

        FrameLayout mFrameImage;
        TextView mTextTitle;
        TextView mTextTime;
        ImageView mImageView;
        TextView mTextOrigin;
        TextView mTextCommentCount;

        OneImgHolder(View view) {
            super(view);
            mFrameImage = (FrameLayout) view.findViewById(R.id.fl_image);
            mTextTitle = (TextView) view.findViewById(R.id.tv_title);
            mTextTime=(TextView)view.findViewById(R.id.tv_time);
            mImageView = (ImageView) view.findViewById(R.id.iv_image);
            mTextOrigin=(TextView)view.findViewById(R.id.tv_origin);
            mTextCommentCount=(TextView)view.findViewById(R.id.tv_comment_count);
        }

    }

    /**
     * Holder for rows with three or more images; only the first three are shown.
     */
    private static final class ThreeImgHolder extends RecyclerView.ViewHolder {

        TextView mTextTitle;
        TextView mTextTime;
        ImageView mImageOne;
        ImageView mImageTwo;
        ImageView mImageThree;
        TextView mTextOrigin;
        TextView mTextCommentCount;

        ThreeImgHolder(View view) {
            super(view);
            mTextTitle = (TextView) view.findViewById(R.id.tv_title);
            mTextTime=(TextView)view.findViewById(R.id.tv_time);
            mImageOne = (ImageView) view.findViewById(R.id.iv_img_1);
            mImageTwo = (ImageView) view.findViewById(R.id.iv_img_2);
            mImageThree = (ImageView) view.findViewById(R.id.iv_img_3);
            mTextOrigin=(TextView)view.findViewById(R.id.tv_origin);
            mTextCommentCount=(TextView)view.findViewById(R.id.tv_comment_count);
        }

    }

    /**
     * Holder for the large single-image layout, used when is_og is 1 and there is no video URL.
     */
    private static final class BigImgHolder extends RecyclerView.ViewHolder {

        TextView mTextTitle;
        TextView mTextTime;
        ImageView mImageView;
        TextView mTextOrigin;
        TextView mTextCommentCount;

        BigImgHolder(View view) {
            super(view);
            mTextTitle = (TextView) view.findViewById(R.id.tv_title);
            mTextTime=(TextView)view.findViewById(R.id.tv_time);
            mImageView = (ImageView) view.findViewById(R.id.iv_image);
            mTextOrigin=(TextView)view.findViewById(R.id.tv_origin);
            mTextCommentCount=(TextView)view.findViewById(R.id.tv_comment_count);
        }
    }

    /**
     * Does nothing without a current holder. With an empty video path, it only shows a long toast
     * saying the video address is empty.
     */
    public void startCurVideoView() {
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
               if(!TextUtils.isEmpty(mCurViewHolder.videoPath)) {
                   // The stored path goes through StringUtils.fullUrl before playback starts.
                   mCurViewHolder.videoView.setVideoPath(StringUtils.fullUrl(mCurViewHolder.videoPath));
                   mCurViewHolder.videoView.start();
                   // Shows the loading view and hides the play button. The cover stays up until
                   // the info listener sees the first rendered frame.
                   mCurViewHolder.loadingView.setVisibility(View.VISIBLE);
                   mCurViewHolder.stopPlayImage.setVisibility(View.GONE);
               }else{
                   Toast.makeText(mCurViewHolder.videoView.getContext(), "视频地址为空", Toast.LENGTH_LONG).show();
               }
        }
    }

    /**
     * Pauses the current video and hides the loading view. With needCover false, the cover and
     * play button are left as they are, so the paused frame stays visible.
     */
    public void pauseCurVideoView(boolean needCover) {
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
            mCurViewHolder.videoView.pause();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            if (needCover) {
                mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
                mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops playback of the current video and always restores the cover and play button, unlike
     * pauseCurVideoView.
     */
    public void stopCurVideoView() {
        if (mCurViewHolder != null && mCurViewHolder.videoView != null) {
            mCurViewHolder.videoView.stopPlayback();
            mCurViewHolder.loadingView.setVisibility(View.GONE);
            mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
            mCurViewHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Any video row leaving the window is paused and covered, whether or not it is the current
        // holder. mCurViewHolder is left unchanged.
        if (holder instanceof VideoHolder){
            VideoHolder  videoHolder=(VideoHolder)holder;
            videoHolder.videoView.pause();
            videoHolder.loadingView.setVisibility(View.GONE);
            videoHolder.coverImage.setVisibility(View.VISIBLE);
            videoHolder.stopPlayImage.setVisibility(View.VISIBLE);
        }
    }

    //视频类型item
    final class VideoHolder extends RecyclerView.ViewHolder{

        /**
         * These fields are assigned by the view binding class when ButterKnife.bind runs in the
         * constructor.
         */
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
        /**
         * Entry last bound by setData. The cover click opens it when there is no video, and the
         * full-screen click reads its URL and title.
         */
        NewsItem.DataBean subItem;
        /**
         * Video URL from the last setData. Empty or null means the cover click opens the entry
         * instead of playing.
         */
        String videoPath;
        VideoHolder(View itemView) {
            super(itemView);
            // Binding must come first because every player setup line below uses the bound views.
            ButterKnife.bind(this,itemView);
            videoView.setAVOptions(Const.createAVOptions());
            // The loading view doubles as the player's buffering indicator, so the player shows
            // and hides it while buffering.
            videoView.setBufferingIndicator(loadingView);
            videoView.setMediaController(mediaController);
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
            // With looping off, the completion listener below fires at the end of each play.
            videoView.setLooping(false);
            // Cover, play button and controller are hidden only once rendering starts, so the
            // cover image stays in place while the stream loads.
            videoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int what, int extra) {
                    // the first video frame has been rendered
                    if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                        //开始播放后所做的操作
                        coverImage.setVisibility(View.GONE);
                        stopPlayImage.setVisibility(View.GONE);
                        mediaController.hide();
                    }
                }
            });


            // At the end of playback the player is paused and the cover and play button return,
            // ready for the next cover click.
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
                    // The previous current video is paused and covered before this holder replaces
                    // it, so the earlier row does not keep playing.
                    pauseCurVideoView(true);
                    mCurViewHolder = VideoHolder.this;
                    // With a video path the clicked row starts playing; without one, the entry is
                    // opened through NewsItem.enterNews.
                    if(!TextUtils.isEmpty(videoPath)) {
                        startCurVideoView();
                    }else{
                        NewsItem.enterNews(v.getContext(), subItem);
                    }
                }
            });
            fullScreenImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isPlaying = videoView.isPlaying();
                    // Passes whether the video is playing and its current position, along with the
                    // entry's video URL and title.
                    UIHelper.showFullscreen(v.getContext(), isPlaying, videoView.getCurrentPosition(), subItem.getVideo_url(), subItem.getTitle());
                }
            });
        }

        /**
         * Fills the row for a video entry and stores the entry and its URL for the click handlers.
         */
        void setData(NewsItem.DataBean bean) {
            subItem=bean;
            // The cover image loads only when there is a first image. The video row type is chosen
            // only for entries with a non-empty image list.
            if(bean.getImages().size()>0)
                mLoader.load(bean.getImages().get(0))
                        .fitCenter()
                        .error(R.drawable.errorview)
                        .placeholder(R.color.grey_50)
                        .into(coverImage);
            videoTitle.setText(bean.getTitle());
            if(!TextUtils.isEmpty(bean.getCopyfrom())) {
                news_source.setText(bean.getCopyfrom());
                news_source.setVisibility(View.VISIBLE);
            }else {
                news_source.setVisibility(View.GONE);
            }
            // A publish time of zero or below hides the time label instead of formatting it.
            if(bean.getPublic_time()>0) {
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Seconds are multiplied by 1000L into milliseconds before formatting, as in
                // onBindDefaultViewHolder.
                news_time.setText(StringUtils.formatSomeAgo(simpleDateFormat.format(bean.getPublic_time()*1000L)));
                news_time.setVisibility(View.VISIBLE);
            }else {
                news_time.setVisibility(View.GONE);
            }
            // The videoViews label shows the comment count with the 评 suffix.
            videoViews.setText(bean.getComments() + "评");
            // Overwrites any path from an earlier entry this recycled holder showed, so the cover
            // click acts on this entry's video.
            videoPath = bean.getVideo_url();
        }
    }


}
