/*
 * Shows one news article and its comments. A header view carries the title, date, source, like and
 * share widgets, a web view for the body, a related-articles list and an audio player, and it sits
 * above a comment list with pull-to-refresh and load-more. The presenter given to setPresenter
 * does the loading and answers through showGetDetailSuccess for the article and through
 * onRefreshSuccess, onLoadMoreSuccess and onComplete for comments. A playing audio player is
 * handed to FloatView's static fields when the view is destroyed, and a later detail page takes it
 * back. The scroll offset is saved in onDestroy and restored in onPageFinished through
 * ReadedIndexCacheManager.
 */
package com.quararen.yum.huanjiang.module.news.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.news.adapter.CommentAdapter;
import com.quararen.yum.huanjiang.module.news.adapter.NewsItemAdapter;
import com.quararen.yum.huanjiang.module.news.contract.DetailContract;
import com.quararen.yum.huanjiang.module.news.widget.ShareView;
import com.quararen.yum.huanjiang.module.news.widget.ZanView;
import com.quararen.yum.huanjiang.ui.dialog.ImageMenuDialog;
import com.quararen.yum.huanjiang.utils.AppOperator;
import com.quararen.yum.huanjiang.utils.QrCodeUtils;
import com.quararen.yum.huanjiang.utils.ReadedIndexCacheManager;
import com.quararen.yum.huanjiang.utils.StreamUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.huanjiang.widget.AutoScrollView;
import com.quararen.yum.huanjiang.widget.FloatView;
import com.quararen.yum.huanjiang.widget.MediaController;
import com.quararen.yum.huanjiang.widget.RecyclerRefreshLayout;
import com.quararen.yum.huanjiang.widget.webview.OWebView;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Acts as the view side of DetailContract and as the listener for clicks, image selection in the
 * web view, comment row clicks and the floating window's controls.
 */
public class NewsDetailFragment extends BaseFragment implements DetailContract.View,
                                                                View.OnClickListener, OWebView.OnSelectItemListener, BaseRecyclerAdapter.OnItemClickListener, FloatView.OnClickListener {
    
    private static final int PERMISSION_ID = 1;
    
    /**
     * Injected through setPresenter; the refresh and load-more callbacks check it for null, so a
     * missing presenter just loads nothing.
     */
    protected DetailContract.Presenter mPresenter;
    /**
     * Null until showGetDetailSuccess delivers the article; onDestroy and onPageFinished use its
     * id as the key for the saved scroll offset.
     */
    protected NewsDetail mBean;
    
    RecyclerRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    
    protected View mHeaderView;
    private TextView mTextTitle;
    private TextView mTextPubDate;
    private TextView mTextOrigin;
    private CircleImageView mPortraitView;
    private Button mBtnRelation;
    private TextView mTvCommentCount;
    private ZanView mZvZan;
    private ShareView mSvShare;
    protected FrameLayout mFlWebView;
    protected OWebView mWebView;
    
    private CommentAdapter mAdapter;
    
    private BaseApplication.ReadState mReadState;
    
    private TextView tv_views;
    
    private FrameLayout mMaudioGroup;
    private LinearLayout mllAudioView;
    private MediaController mediaController;
    /**
     * Starts as the header's texture view, but showGetDetailSuccess may replace it with the player
     * FloatView already holds, so it can refer to a view created by an earlier page.
     */
    private PLVideoTextureView audioView;
    private Button mStart;
    /**
     * Set only for articles with an audio URL, from the FloatView.instance singleton; showFloat
     * and the completion listener check it for null.
     */
    private FloatView floatView;

    private View mLlRelationView;
    private RecyclerView mRvRalationView;
    
    public static NewsDetailFragment newInstance() {
        return new NewsDetailFragment();
    }

    /**
     * Subclasses may override this; returning null makes initWidget skip every header lookup and
     * build the comment adapter with 2 instead of 3.
     */
    protected View getHeaderView() {
        return new NewsDetailHeaderView(mContext);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_details_common;
    }
    
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        mReadState = BaseApplication.getReadState("sub_list");
        
        mHeaderView = this.getHeaderView();
        if (mHeaderView != null) {
            mTextTitle = (TextView) mHeaderView.findViewById(R.id.tv_title);
            mTextPubDate = (TextView) mHeaderView.findViewById(R.id.tv_pub_date);
            tv_views = (TextView) mHeaderView.findViewById(R.id.tv_views);
            mTextOrigin = (TextView) mHeaderView.findViewById(R.id.tv_origin);
            mPortraitView = (CircleImageView) mHeaderView.findViewById(R.id.iv_avatar);
            mBtnRelation = (Button) mHeaderView.findViewById(R.id.btn_relation);
            mTvCommentCount = (TextView) mHeaderView.findViewById(R.id.tv_comment_count);
            mZvZan = (ZanView) mHeaderView.findViewById(R.id.zv_zan);
            mSvShare = (ShareView) mHeaderView.findViewById(R.id.sv_share);
            mFlWebView = (FrameLayout) mHeaderView.findViewById(R.id.lay_webview);

            // The web view is created in code and added with wrap-content height, so it grows to
            // the full article inside the header, and the outer list does the scrolling.
            mWebView = new OWebView(getContext());
            mWebView.setVerticalScrollBarEnabled(false);//不显示垂直滚动条
            mFlWebView.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT,
                               ViewGroup.LayoutParams.WRAP_CONTENT);


            mMaudioGroup = (FrameLayout) mHeaderView.findViewById(R.id.audio_group);
            mllAudioView = (LinearLayout) mHeaderView.findViewById(R.id.ll_audio_view);
            mediaController = (MediaController) mHeaderView.findViewById(R.id.media_controller);
            audioView = (PLVideoTextureView) mHeaderView.findViewById(R.id.video_texture_view);
            mStart = (Button) mHeaderView.findViewById(R.id.start);

            mLlRelationView = mHeaderView.findViewById(R.id.ll_relation);
            mRvRalationView = (RecyclerView) mHeaderView.findViewById(R.id.rv_relation);
        }
        
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        // A layout without these ids leaves the fragment with no list or adapter; the later
        // adapter callbacks check mAdapter for null for that case.
        if (mRecyclerView == null || mRefreshLayout == null) {
            return;
        }
        
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mHeaderView != null) {
            // The third argument differs with the header: 3 when the header is set as the
            // adapter's first row, 2 otherwise.
            mAdapter = new CommentAdapter(mContext, getImgLoader(), 3);
            mAdapter.setHeaderView(mHeaderView);
        } else {
            mAdapter = new CommentAdapter(mContext, getImgLoader(), 2);
        }
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        
        // A pull sets both the refreshing and loading flags before asking the presenter. Load-more
        // and reaching the bottom do the same thing: show the loading footer and request the next
        // page.
        mRefreshLayout.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mRefreshLayout.setRefreshing(true);
                mRefreshLayout.setOnLoading(true);
                if (mPresenter != null) {
                    mPresenter.onRefresh();
                }
            }
            
            @Override
            public void onLoadMore() {
                if (mAdapter != null) {
                    mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
                }
                
                if (mPresenter != null) {
                    mPresenter.onLoadMore();
                }
            }

            @Override
            public void onScrollToBottom() {
                if (mAdapter != null) {
                    mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
                }

                if (mPresenter != null) {
                    mPresenter.onLoadMore();
                }
            }
        });
        
        // Posting defers the first load until after the current message. A presenter set right
        // after initWidget returns is therefore already in place; if it is still null, nothing is
        // loaded.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.onRefresh();
                }
            }
        });
    }
    
    @Override
    public void onDestroy() {
        // Keeps the article's scroll offset, keyed by news id, so onPageFinished can restore it
        // next time. Ids of 0 or below are never saved. The list scrolls, not the header's lay_nsv.
        if (mBean != null && mBean.getData().getId() > 0 && mRecyclerView != null) {
            // The 0 passed here must match the 0 that onPageFinished passes to getIndex, or the
            // saved offset will not be found.
            ReadedIndexCacheManager.saveIndex(getContext(),
                                              mBean.getData().getId(), 0,
                                              mRecyclerView.computeVerticalScrollOffset());
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showGetDetailSuccess(NewsDetail bean) {
        // The bean is stored before the context check, so onDestroy can still save the scroll
        // position when the view is gone. Without a header there are no fields to fill.
        mBean = bean;
        if (mContext == null || mHeaderView == null) {
            return;
        }


        mTextTitle.setText(mBean.getData().getTitle());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // public_time is in seconds; multiplying by 1000L turns it into milliseconds as a long,
        // e.g. 1500000000 becomes 1500000000000. The formatted date string is then handed to
        // formatSomeAgo.
        mTextPubDate.setText(StringUtils.formatSomeAgo(sdf.format(mBean.getData().getPublic_time() * 1000L)));
        NewsDetail.DataBean.detailViewsShow(bean, tv_views);

        // A positive source_uid links the article to a user account: the follow button, nickname
        // and avatar are shown, and the follow state is checked only when logged in, with the
        // answer arriving in showCheckRelation. Otherwise the copyfrom text is shown, the avatar
        // is hidden and the follow button keeps its layout visibility.
        if (mBean.getData().getSource_uid() > 0) {
            mBtnRelation.setVisibility(View.VISIBLE);
            mTextOrigin.setText(mBean.getData().getSource_nickname());
            Glide.with(getContext()).load(mBean.getData().getSource_face())
            .fitCenter().error(R.mipmap.widget_default_face).into(mPortraitView);
            if (AccountHelper.isLogin()) {
                mPresenter.checkRelation(mBean.getData().getSource_uid());
            }
            mBtnRelation.setOnClickListener(mRelationListener);
        } else {
            mTextOrigin.setText(mBean.getData().getCopyfrom());
            mPortraitView.setVisibility(View.GONE);
        }

        // The body loads asynchronously. mContext is cast to Runnable, so the hosting context must
        // implement Runnable.
        mWebView.loadDetailDataAsync(mBean.getData().getContent(), (Runnable)mContext);
        mWebView.setSelectItemListener(this);
        mZvZan.setNewsBean(mBean.getData());
        mZvZan.setVisibility(View.VISIBLE);
        mSvShare.setNewsBean(getActivity(), mBean.getData());
        mSvShare.setVisibility(View.VISIBLE);

        // Related items are copied into NewsItem.DataBean so that NewsItemAdapter can show them.
        // The image list holds imgsrc when it is non-empty and is empty otherwise, and tapping a
        // row opens that article's detail page by id.
        if (mBean.getData().getRelationList() != null && mBean.getData().getRelationList().size() > 0) {
            List<NewsItem.DataBean> dataBeans = new ArrayList<>();
            for(NewsDetail.DataBean.RelationListBean detailBean: mBean.getData().getRelationList()){
                NewsItem.DataBean relationBean = new NewsItem.DataBean();
                relationBean.setId(detailBean.getId());
                relationBean.setTitle(detailBean.getTitle());
                relationBean.setCopyfrom(detailBean.getCopyfrom());
                List<String> images = new ArrayList<>();
                if(!TextUtils.isEmpty(detailBean.getImgsrc())) {
                    images.add(detailBean.getImgsrc());
                }
                relationBean.setImages(images);
                relationBean.setPublic_time(detailBean.getPublic_time());
                relationBean.setComments(detailBean.getComments());
                relationBean.setViews(detailBean.getViews());
                relationBean.setIs_og(2);
                dataBeans.add(relationBean);
            }

            // A new adapter is built on each delivery, replacing whatever the related list showed
            // before.
            final NewsItemAdapter newsItemAdapter = new NewsItemAdapter(getContext(), 0, false);
            newsItemAdapter.clear();
            newsItemAdapter.addAll(dataBeans);

            mRvRalationView.setLayoutManager(new LinearLayoutManager(mContext));
            mRvRalationView.setAdapter(newsItemAdapter);

            newsItemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, long itemId) {
                    NewsItem.DataBean newsBean = newsItemAdapter.getItem(position);
                    if (newsBean == null) {
                        return;
                    }
                    UIHelper.showNewsDetail(NewsDetailFragment.this.getActivity(), newsBean.getId());
                }
            });
        } else {
            // A null or empty related list hides the whole related section.
            mLlRelationView.setVisibility(View.GONE);
        }

        //评论条数显示
        mTvCommentCount.setText(getResources().getString(R.string.comment_count, "" + mBean.getData().getComments()));

        // The audio player appears only when the full URL ends in .mp3 or .m4a. Any other URL
        // leaves the audio row hidden and the start button without a listener.
        if (!TextUtils.isEmpty(mBean.getData().getVideo_url()) ) {
            audioPath = StringUtils.fullUrl(mBean.getData().getVideo_url());
            if (audioPath.endsWith(".mp3") || audioPath.endsWith(".m4a")) {
                mllAudioView.setVisibility(View.VISIBLE);
                floatView = FloatView.instance(getContext());
                // A player left in the floating window by an earlier page is adopted: the button
                // shows its current state, it is bound to this page's controller, and the window
                // is closed while playback carries on here.
                if (FloatView.mCurAudioView != null) {
                    audioView = FloatView.mCurAudioView;
                    if (audioView.isPlaying()) {
                        mStart.setBackgroundResource(R.mipmap.audio_pause);
                    } else {
                        mStart.setBackgroundResource(R.mipmap.audio_start);
                    }
                    audioView.setMediaController(mediaController);
                    mediaController.setAnchorView(audioView);
                    floatView.removeFloatView();
                    BaseApplication.showToast("悬浮框中在播放");
                } else {
                    // sDefaultTimeout is a static field, so this assignment applies to every
                    // MediaController instance, not only this page's.
                    MediaController.sDefaultTimeout = 0;
                    audioView.setAVOptions(Const.createAVOptions());
                    audioView.setMediaController(mediaController);
                    audioView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
                    audioView.setLooping(false);
                    audioView.setOnInfoListener(new PLOnInfoListener() {
                        @Override
                        public void onInfo(int what, int extra) {
                            // The controller is shown when rendering starts, so its progress bar
                            // appears once playback has begun.
                            if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                                mediaController.show();
                            }
                        }
                    });
                    // When playback ends, the player is paused, the progress is reset, the button
                    // returns to the start icon and any floating window is closed.
                    audioView.setOnCompletionListener(new PLOnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            audioView.pause();
                            mediaController.show();
                            mediaController.resetProgress();
                            mStart.setBackgroundResource(R.mipmap.audio_start);
                            if (floatView != null) {
                                floatView.removeFloatView();
                            }
                        }
                    });
                }
                mStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOrPause();
                    }
                });
            }
        }
    }
    /**
     * Set only for articles with an audio URL; when it is empty, startOrPause shows a toast
     * instead of playing.
     */
    private String audioPath;

    /**
     * Toggles playback. The path is set only while nothing has played yet, so a paused player
     * resumes where it stopped.
     */
    public void startOrPause() {
        if (audioView != null) {
            if (!TextUtils.isEmpty(audioPath)) {
                if (audioView.isPlaying()) {
                    audioView.pause();
                    mStart.setBackgroundResource(R.mipmap.audio_start);
                } else {
                    if (audioView.getCurrentPosition() == 0) {
                        audioView.setVideoPath(StringUtils.fullUrl(audioPath));
                    }
                    audioView.start();
                    mStart.setBackgroundResource(R.mipmap.audio_pause);
                }
            } else {
                // Reached when the article had no audio URL, or a non-audio one, but the start
                // button was tapped anyway.
                Toast.makeText(audioView.getContext(), "音频地址为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Playback is not stopped when the view goes away; showFloat moves a playing player into a
     * floating window instead.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (audioView != null) {
            showFloat();
        }
    }

    /**
     * The overlay window type depends on the API level: TYPE_APPLICATION_OVERLAY from Android O
     * on, because apps cannot use TYPE_SYSTEM_ALERT there. The static player and controller are
     * stored before the window is created, so the next detail page finds them in
     * showGetDetailSuccess. Without floatView, only the type is set and no window appears.
     */
    private void showFloat() {
        if (audioView.isPlaying()) {
            //加上悬浮窗代码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FloatView.instance(getContext()).setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                FloatView.instance(getContext()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            if (floatView != null) {
                FloatView.mCurAudioView = this.audioView;
                FloatView.mCurController = mediaController;
                floatView.createFloatView();
                floatView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onImageClick(ImageView view) {
        if (floatView != null) {
            floatView.getExpandButtonLayout().toggle();
        }
    }

    @Override
    public void onStartOrPause(Button button) {
        if (audioView.isPlaying()) {
            audioView.pause();
            if (floatView != null) {
                floatView.getExpandButtonLayout().pauseAction();
            }
        } else {
            audioView.start();
            if (floatView != null) {
                floatView.getExpandButtonLayout().resumeAction();
            }
        }
    }

    @Override
    public void onClose() {
        if (audioView.isPlaying()) {
            audioView.stopPlayback();
        }
        if (floatView != null) {
            floatView.removeFloatView();
        }
    }

    /**
     * When logged in, a tap unfollows if isBook is 1 and follows otherwise, passing 5 as the
     * second argument; when not logged in, it opens the login screen.
     */
    private View.OnClickListener mRelationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AccountHelper.isLogin()) {
                if (isBook == 1) {
                    mPresenter.delUserRelation(mBean.getData().getSource_uid(), 5);
                } else {
                    mPresenter.addUserRelation(mBean.getData().getSource_uid(), 5);
                }
            } else {
                LoginActivity.show(getContext());
            }
        }
    };

    /**
     * Equals 1 while the source is followed. It starts at 0, so a tap before showCheckRelation
     * answers sends a follow request.
     */
    private int isBook;

    @Override
    public void showCommentSuccess(BaseBean result) {

    }

    @Override
    public void showAddRelationSuccess(BaseBean result) {
        // On a successful follow, the label and isBook are switched so that the next tap
        // unfollows.
        mBtnRelation.setText("已关注");
        isBook = 1;
    }

    @Override
    public void showDelRelationSuccess(BaseBean result) {
        // On a successful unfollow, the label and isBook are switched so that the next tap follows
        // again.
        mBtnRelation.setText("关注");
        isBook = 0;
    }

    @Override
    public void showCheckRelation(int result) {
        isBook = result;
        mBtnRelation.setText(result == 1 ? "已关注" : "关注");
    }

    @Override
    public void onRefreshSuccess(List<CommentModel.DataBean> beans) {
        if (mAdapter == null) {
            return;
        }

        mRefreshLayout.setCanLoadMore(true);

        mAdapter.resetItem(beans);
    }
    
    @Override
    public void onLoadMoreSuccess(List<CommentModel.DataBean> beans) {
        if (mAdapter == null) {
            return;
        }

        // The items are appended first. An empty or null page then turns load-more off; otherwise
        // the loading footer stays shown for the next page.
        mAdapter.addAll(beans);
        if (beans == null || beans.size() <= 0) {//下拉加载，没有数据后处理
            mRefreshLayout.setCanLoadMore(false);
        } else {
            mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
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
        if (mAdapter == null || mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.onComplete();
        if (mHeaderView != null) {
            showNoCommentView(mAdapter.getItems().size() == 0);
        }
    }

    @Override
    public void setPresenter(DetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showNetworkError(int strRes) {
        BaseApplication.showToast(mContext.getResources().getString(strRes));
    }

    /**
     * A scroll view that inflates the header layout into itself (attachToRoot is true), so
     * initWidget finds every header id directly on it.
     */
    private static class NewsDetailHeaderView extends AutoScrollView {
        
        public NewsDetailHeaderView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_news_detail_header,
                                                 this, true);
        }
    }
    
    @Override
    public void onClick(View v) {
        
    }

    @Override
    public void onItemClick(int position, long id) {
        CommentModel.DataBean bean = mAdapter.getItem(position);
        if (bean != null) {
            mPresenter.handleCommentBar(bean);
        }
    }
    
    /**
     * Restores the offset that onDestroy saved; a stored 0 means nothing was saved. For example,
     * with 1200 saved and the list at 300, the posted runnable scrolls by 900.
     */
    public void onPageFinished() {
        if (mBean != null && mBean.getData().getId() > 0) {
            final int index = ReadedIndexCacheManager.getIndex(getContext(),
                                                               mBean.getData().getId(), 0);
            if (index == 0 || mRecyclerView == null) {
                return;
            }

            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView == null) {
                        return;
                    }
                    // By the difference, so a second page load does not scroll further.
                    mRecyclerView.scrollBy(0, index - mRecyclerView.computeVerticalScrollOffset());
                }
            }, 250L);
        }
    }
    
    public void onScrollToCommentView() {
        // Position 0 is the header row, so position 1 is the first comment when a header is set.
        mRecyclerView.scrollToPosition(1);
    }
    
    /**
     * Shows or hides the empty-comment block. When shown, a tap on it calls
     * handleCommentBar(null), and the footer is hidden so no loading or no-more row appears under
     * it.
     */
    private void showNoCommentView(boolean show) {
        if (show) {
            mHeaderView.findViewById(R.id.ll_no_comment).setVisibility(View.VISIBLE);
            //如果是新闻没有评论，第评论布局添加条目点击事件
            mHeaderView.findViewById(R.id.ll_no_comment)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.handleCommentBar(null);
                }
            });
            mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
        } else {
            mHeaderView.findViewById(R.id.ll_no_comment).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelected(int startX, int startY, int index, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ImageMenuDialog dialog = new ImageMenuDialog(getContext());
        dialog.show();

        dialog.setCancelable(true);

        dialog.setOnMenuClickListener(new ImageMenuDialog.OnMenuClickListener() {
            @Override
            public void onClick(TextView v) {
                if (v.getId() == R.id.menu1) {
                    saveToFile(url);
                } else if (v.getId() == R.id.menu2) {
                    // 识别二维码
                    QrCodeUtils.readCode(getActivity(), url);
                } else if (v.getId() == R.id.menu3) {
                    //复制链接
                    TDevice.copyTextToBoard(url);
                    BaseApplication.showToastShort("已复制到剪贴板");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Saving needs mounted external storage; otherwise a toast is shown and nothing is downloaded.
     */
    private void saveToFile(final String source) {
        if (!Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getContext(), R.string.gallery_save_file_not_have_external_storage, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Glide reads Integer.MIN_VALUE as "original size", so the file is fetched unscaled.
        // future.get blocks until the download ends, which is why it runs on a background thread.
        final Future<File> future = Glide.with(getContext()).load(source).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        AppOperator.runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    File srcFile = future.get();
                    if (srcFile == null || !srcFile.exists()) {
                        return;
                    }
                    String ext = StringUtils.getExtension(srcFile.getAbsolutePath());
                    // The image is copied into a fixed subfolder of the public Pictures directory,
                    // named from the current time and the cached file's extension, e.g.
                    // IMG_1500000000000.jpg.
                    String fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                            + File.separator + "云媒";
                    File dirFile = new File(fileDir);
                    // The folder is created when missing; if creation fails, a failure status is
                    // reported and nothing is copied.
                    if (!dirFile.exists() && !dirFile.mkdirs()) {
                        callSaveStatus(false, null);
                        return;
                    }
                    File targetFile = new File(dirFile, String.format("IMG_%s.%s", System.currentTimeMillis(), ext));
                    boolean success = StreamUtil.copyFile(srcFile, targetFile);
                    callSaveStatus(success, targetFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    callSaveStatus(false, null);
                }
            }
        });
    }

    /**
     * Called from the background save task; the toast is posted to the UI thread. Once the page
     * has been left there is no activity, and nothing is shown.
     */
    private void callSaveStatus(final boolean success, final File file) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    Toast.makeText(activity, R.string.gallery_save_file_success, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(activity, R.string.gallery_save_file_failed, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }
}
