/*
 * Shows one baoliao entry as the header of a comment list and drives it through DetailContract.
 * initWidget builds the header and the adapter, then queues the first comment refresh. The
 * presenter answers through showGetDetailSuccess and the comment callbacks, and taps on praise,
 * share, comments and video go back to the presenter or to local helpers. mBean, set by
 * showGetDetailSuccess, is the shared state that share, praise, playback and scroll saving read.
 * The scroll position is saved per entry id in onDestroy and restored in onPageFinished.
 */
package com.quararen.yum.huanjiang.module.baoliao.fragments;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.module.baoliao.contract.DetailContract;
import com.quararen.yum.huanjiang.module.baoliao.presenter.DetailPresenter;
import com.quararen.yum.huanjiang.module.dialog.ShareDialog;
import com.quararen.yum.huanjiang.module.news.adapter.CommentAdapter;
import com.quararen.yum.huanjiang.utils.CollectionUtil;
import com.quararen.yum.huanjiang.utils.HTMLUtil;
import com.quararen.yum.huanjiang.utils.ReadedIndexCacheManager;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.huanjiang.widget.AutoScrollView;
import com.quararen.yum.huanjiang.widget.MediaController;
import com.quararen.yum.huanjiang.widget.RecyclerRefreshLayout;
import com.quararen.yum.huanjiang.widget.TweetPicturesLayout;
import com.quararen.yum.huanjiang.widget.webview.OWebView;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class BaoliaoDetailsFragment extends BaseFragment implements DetailContract.View, BaseRecyclerAdapter.OnItemClickListener {


    /**
     * Header container that inflates the detail header layout into itself, so the header's child
     * views are looked up through this view.
     */
    private static class DetailHeaderView extends AutoScrollView {
        public DetailHeaderView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_baoliao_detail_header, this, true);
        }
    }


    /**
     * Null when an overriding getHeaderView returns null. The adapter then runs in its headerless
     * mode, and onComplete returns without stopping the refresh.
     */
    protected View mHeaderView;

    private BaseApplication.ReadState mReadState;

    private TextView newTitle;//标题
    private TextView mTvTime;//时间
    private TextView mTvUserName;

    protected NestedScrollView mViewScroller;//NestedScrollView
    private TextView mTvComment;//评论数
    private ImageView mIvShare;//分享
    private TextView mTvPosition;
    private TextView mTvPraise;//点赞
    private LinearLayout mLlPosition;
    private CommentAdapter mAdapter;

    private FrameLayout mFlvideo;//视频
    private TweetPicturesLayout mLayoutFlow;//九宫图
    private OWebView mWebView;
    private PLVideoTextureView videoView;
    private ImageButton stopPlayImage;
    private ImageView coverImage;
    private ImageButton fullScreenImage;
    private MediaController mediaController;
    private View loadingView;

    private CircleImageView mIvAvatar;//头像

    /**
     * Set by showGetDetailSuccess and read later by the praise, share and video handlers.
     * onDestroy and onPageFinished skip their work while it is null.
     */
    protected BaoliaoBean.DataBean mBean;//数据
    /**
     * Built on the first share and reused for every later share.
     */
    protected ShareDialog mAlertDialog;
    RecyclerView mRecyclerView;
    RecyclerRefreshLayout mRefreshLayout;


    public static BaoliaoDetailsFragment newInstance() {
        return new BaoliaoDetailsFragment();
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mReadState = BaseApplication.getReadState("sub_list");
        // getHeaderView is protected and can be overridden; an override returning null skips every
        // header lookup below.
        mHeaderView = getHeaderView();
        if (mHeaderView != null) {
            newTitle = (TextView) mHeaderView.findViewById(R.id.new_title);//标题栏
            mTvTime = (TextView) mHeaderView.findViewById(R.id.tv_time);//发表时间
            mTvUserName = (TextView) mHeaderView.findViewById(R.id.tv_username);//用户昵称
            mIvAvatar = (CircleImageView)mHeaderView.findViewById(R.id.iv_avatar);
            
            ViewGroup webviewPanel = (FrameLayout) mHeaderView.findViewById(R.id.webview_panel);
            // The web view is created in code, not taken from the layout, and added to the panel
            // at full width and content height.
            mWebView = new OWebView(getContext());
            webviewPanel.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);



            mLayoutFlow = (TweetPicturesLayout) mHeaderView.findViewById(R.id.fl_image);//九宫图
            mFlvideo = (FrameLayout) mHeaderView.findViewById(R.id.body_video);
            mLlPosition = (LinearLayout) mHeaderView.findViewById(R.id.layout_position);
            mTvPosition = (TextView) mHeaderView.findViewById(R.id.news_position);
            mTvComment = (TextView) mHeaderView.findViewById(R.id.tv_comment);
            mTvPraise = (TextView) mHeaderView.findViewById(R.id.tv_praise);
            mIvShare = (ImageView) mHeaderView.findViewById(R.id.iv_share);
            videoView = (PLVideoTextureView) mHeaderView.findViewById(R.id.video_texture_view);
            stopPlayImage = (ImageButton) mHeaderView.findViewById(R.id.cover_stop_play);
            coverImage = (ImageView) mHeaderView.findViewById(R.id.cover_image);
            loadingView = mHeaderView.findViewById(R.id.loading_view);
            fullScreenImage = (ImageButton) mHeaderView.findViewById(R.id.full_screen_image);
            mediaController = (MediaController) mHeaderView.findViewById(R.id.media_controller);
            mViewScroller = (NestedScrollView) mHeaderView.findViewById(R.id.lay_nsv);
        }

        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        // Without both views the method stops before the adapter is created, so mAdapter stays
        // null; the comment callbacks below check for that and return early.
        if (mRecyclerView == null || mRefreshLayout == null) {
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mHeaderView != null) {
            // 3: comment list with header view, 2: comment list without header
            mAdapter = new CommentAdapter(mContext, getImgLoader(), 3);
            mAdapter.setHeaderView(mHeaderView);
        } else {
            mAdapter = new CommentAdapter(mContext, getImgLoader(), 2);
        }

        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRefreshLayout.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Marks the layout as refreshing and loading, then asks the presenter for the
                // first comment page; the result arrives in onRefreshSuccess and onComplete. The
                // presenter must be a DetailPresenter, or the cast throws.
                mRefreshLayout.setRefreshing(true);
                mRefreshLayout.setOnLoading(true);
                if (mPresenter != null) {
                    ((DetailPresenter) mPresenter).onRefresh();
                }
            }

            @Override
            public void onScrollToBottom() {

            }

            @Override
            public void onLoadMore() {
                // Shows the loading footer before the next page is requested; onLoadMoreSuccess or
                // showNoMore later replaces that state.
                if (mAdapter != null) {
                    mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
                }
                if (mPresenter != null) {
                    ((DetailPresenter) mPresenter).onLoadMore();
                }
            }
        });
        // post defers the first refresh until after initWidget returns, so a presenter set through
        // setPresenter in the meantime is used; if there is still no presenter, nothing loads.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    ((DetailPresenter) mPresenter).onRefresh();
                }
            }
        });
    }

    protected View getHeaderView() {
        return new DetailHeaderView(mContext);
    }

    @Override
    public void onItemClick(int position, long itemId) {
        // The tapped comment is passed to the presenter's comment-bar handling; a null item is
        // ignored.
        CommentModel.DataBean data = mAdapter.getItem(position);
        if (data != null) {
            ((DetailPresenter) mPresenter).handleCommentBar(data);
        }
    }

    @Override
    public void showGetDetailSuccess(final BaoliaoBean.DataBean data) {
        // mBean is stored before the context check, so share, praise and scroll saving still have
        // the entry even when it is not rendered.
        mBean = data;
        if (mContext == null) {
            return;
        }
        newTitle.setText(mBean.getTitle());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // create_time is in seconds and is multiplied to milliseconds before formatting. For
        // example, 1500000000 becomes 1500000000000 ms, which is formatted as yyyy-MM-dd HH:mm:ss
        // and then passed to formatSomeAgo.
        mTvTime.setText(  StringUtils.formatSomeAgo(format.format(mBean.getCreate_time()*1000L)));
        mTvUserName.setText(mBean.getUser_nickname());
        if (!TextUtils.isEmpty(mBean.getUser_avatar())) {
            Glide.with(getContext()).load(StringUtils.fullUrl(mBean.getUser_avatar())).into(mIvAvatar);
        }

        mTvComment.setText( mBean.getComments()+"");
        mTvPraise.setText(mBean.getLikes()+"");
        // These listeners read mBean at click time, so a later call to this method changes the
        // entry they act on.
        mTvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DetailPresenter) mPresenter).onPraise(mTvPraise,mBean);
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            toShare(mBean);

            }
        });

        // The cover path starts as the first image and is replaced by the video cover when a video
        // exists and its cover is non-empty. With neither, no cover image is loaded.
        String path = "";
        if (mBean.getImages() != null && mBean.getImages().size() > 0) {
            path = StringUtils.fullUrl(mBean.getImages().get(0));
        }

        // A video takes precedence: when present, only the video frame is shown, and the picture
        // grid is not touched even if images exist.
        if (!StringUtils.isEmpty(mBean.getVideo())) {
            mFlvideo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mBean.getVideo_cover())) {
                path = StringUtils.fullUrl(mBean.getVideo_cover());
            }

            if (!TextUtils.isEmpty(path)) {
                Glide.with(getContext()).load(path)
                        .placeholder(R.color.grey_50).into(coverImage);
            }
            videoView.setAVOptions(Const.createAVOptions());
            videoView.setBufferingIndicator(loadingView);
            videoView.setMediaController(mediaController);
            videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
            videoView.setLooping(false);
            // Once rendering starts, the cover, the play button and the controller are hidden so
            // the video picture shows.
            videoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int type, int extra) {
                    if (type == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                        coverImage.setVisibility(View.GONE);
                        stopPlayImage.setVisibility(View.GONE);
                        mediaController.hide();
                    }
                }
            });
            // Looping is off, so completion fires at the end of the video. Playback is then
            // paused, and the cover and play button come back so a tap on the cover can replay it.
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
                public void onClick(View view) {
                    startCurVideoView();
                }
            });
            fullScreenImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses data from this call rather than mBean, and passes the playing flag and
                    // the current position to the full-screen view.
                    UIHelper.showFullscreen(view.getContext(), videoView.isPlaying(), videoView.getCurrentPosition(), data.getVideo(), data.getTitle());
                }
            });
        } else if (mBean.getImages() != null && mBean.getImages().size() > 0) {
            mLayoutFlow.setVisibility(View.VISIBLE);
            mLayoutFlow.setImage(CollectionUtil.toArray(mBean.getImages(),String.class));
        }
        // The hosting context is cast to Runnable, so the fragment must sit in a context that
        // implements Runnable, or this throws ClassCastException.
        mWebView.loadDetailDataAsync(mBean.getContent(), (Runnable) mContext);
    }

    @Override
    public void onPraiseSuccess(TextView praiseTv, BaseBean result) {
        // A code of 1 counts as success: the tapped view's number goes up by one locally, so 12
        // becomes 13, without a reload. Any other code shows the result's message.
        if (result.getCode() == 1) {

            praiseTv.setText((StringUtils.toInt(praiseTv.getText()) + 1) + "");
        } else {
            BaseApplication.showToast(result.getMsg());
        }

    }

    @Override
    public void onRefreshSuccess(List<CommentModel.DataBean> comments) {
        if (mAdapter == null) {
            return;
        }
        // A refresh turns load-more back on, in case an earlier empty page turned it off, and
        // replaces all comments.
        mRefreshLayout.setCanLoadMore(true);
        mAdapter.resetItem(comments);
    }

    @Override
    public void onLoadMoreSuccess(List<CommentModel.DataBean> comments) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.addAll(comments);
        // A non-empty page keeps the loading footer for the next request; an empty page stops any
        // further load-more.
        if (comments != null && comments.size() > 0) {
            mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
        } else {
            mRefreshLayout.setCanLoadMore(false);
        }
    }

    @Override
    public void showNoMore() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
    }

    @Override
    public void onComplete() {
        // The spinner is stopped only when the header view exists, so in headerless mode this
        // returns early.
        if (mAdapter == null || mRefreshLayout == null || mHeaderView == null) {
            return;
        }
        mRefreshLayout.onComplete();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_details_common;
    }

    @Override
    public void setPresenter(DetailContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void showNetworkError(int errId) {
        BaseApplication.showToast(errId);
    }

    public void onPageFinished() {
        // Restores the scroll offset that onDestroy saved for this entry. Ids of 0 or below, and a
        // saved index of 0, are treated as nothing to restore.
        if (mBean == null || mBean.getId() <= 0) {
            return;
        }

        final int index = ReadedIndexCacheManager.getIndex(getContext(), mBean.getId(), 0);
        if (index == 0) {
            return;
        }

        if (mViewScroller == null) {
            return;
        }

        // Scrolls after 250 ms and checks the scroller again inside the task.
        mViewScroller.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewScroller == null) {
                    return;
                }

                mViewScroller.scrollTo(0, index);
            }
        }, 250);
    }

    public void onScrollToCommentView() {
        mRecyclerView.scrollToPosition(1);
    }

    @Override
    public void onDestroy() {
        // Playback stops first. Then the header scroller's vertical offset is saved under the
        // entry id with key 0, the same key onPageFinished reads.
        stopCurVideoView();
        if (mBean != null && mBean.getId() > 0) {
            int index = mViewScroller.getScrollY();
            ReadedIndexCacheManager.saveIndex(getContext(), mBean.getId(), 0, index);

        }

        super.onDestroy();
    }

    /**
     * 分享
     */
    protected void toShare(BaoliaoBean.DataBean bean) {
        String title = bean.getTitle();
        String content = bean.getContent();
        String url = "http://media.example/wap/scoop/detail/appid/363/id/" + bean.getId();

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || bean == null) {
            return;
        }

        // The share text is trimmed, stripped of HTML tags and cut to 55 characters. For example,
        // 200 characters of markup that strip down to 120 end up as the first 55. Content of 55
        // characters or fewer is only stripped.
        if (content == null)
            content = "";

        // The first image, if there is one, becomes the share image; otherwise it is null.
        final String imageUrl = bean.getImages() != null && bean.getImages().size() > 0 ? bean.getImages().get(0) : null;

        content = content.trim();
        if (content.length() > 55) {
            content = HTMLUtil.delHTMLTag(content);
            if (content.length() > 55) {
                content = StringUtils.getSubString(0, 55, content);
            }
        } else {
            content = HTMLUtil.delHTMLTag(content);
        }

        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        // The dialog is built once from this bean's fields and then reused, so later shares show
        // the title, content and image from the first call.
        if (mAlertDialog == null) {
            mAlertDialog = new ShareDialog(getActivity(),
                    bean.getId(), true)
                    .type(0)
                    .title(title)
                    .content(content)
                    .imageUrl(imageUrl)
                    .url(url)
                    .with();
        }
        mAlertDialog.show();

    }

    /**
     * Sets the video path on each start and shows the loading view while buffering. mBean must
     * already be set; this holds when the call comes from the cover click listener that
     * showGetDetailSuccess installs.
     */
    public void startCurVideoView() {
        if (videoView != null) {
            videoView.setVideoPath(StringUtils.fullUrl(mBean.getVideo()));
            videoView.start();
            loadingView.setVisibility(View.VISIBLE);
            stopPlayImage.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback and brings back the cover and the play button, the same idle state that
     * follows completion.
     */
    public void stopCurVideoView() {
        if (videoView != null) {
            videoView.stopPlayback();
            loadingView.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            stopPlayImage.setVisibility(View.VISIBLE);
        }
    }
}
