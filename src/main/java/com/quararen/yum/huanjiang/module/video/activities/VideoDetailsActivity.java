/*
 * Shows one video item. initWidget sets up the toolbar and, unless the presenter hides it, the
 * comment bar; it then creates a DetailPresenter around a VideoDetailFragment and posts the first
 * load of cache, detail and favourite state. The presenter answers through the
 * DetailContract.EmptyView callbacks, where showGetDetailSuccess stores mBean and configures the
 * PLVideoTextureView; playback begins in startCurVideoView, which a tap on the cover calls. The
 * comment-bar listeners, showCommnetBox, handleKeyDel and showCommentSuccess share mCommentId,
 * where 0 means a top-level comment. The empty layout's state both blocks overlapping loads and
 * decides whether finish() caches mBean.
 */
package com.quararen.yum.huanjiang.module.video.activities;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseActivity;
import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.behavior.CommentBar;
import com.quararen.yum.huanjiang.module.dialog.ShareDialog;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.news.DetailCache;
import com.quararen.yum.huanjiang.module.video.contract.DetailContract;
import com.quararen.yum.huanjiang.module.video.fragments.VideoDetailFragment;
import com.quararen.yum.huanjiang.module.video.presenter.DetailPresenter;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.HTMLUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.huanjiang.utils.UiUtil;
import com.quararen.yum.huanjiang.widget.MediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * 视频详情
 */
public class VideoDetailsActivity extends BaseActivity implements DetailContract.EmptyView, Runnable {
    /**
     * Package-private view fields, assigned directly by VideoDetailsActivity_ViewBinding in the
     * same package and nulled again by its unbind().
     */
    ImageView coverImage;
    LinearLayout layComment;
    ImageButton fullScreenImage;

    Toolbar mToolBar;

    PLVideoTextureView videoView;

    ImageButton stopPlayImage;

    View loadingView;

    MediaController mediaController;

    EmptyLayout mEmptyLayout;

    protected DetailPresenter mPresenter;
    /**
     * Detail from the last successful load, or null before then; sharing, comment submission and
     * caching in finish() all read it.
     */
    protected NewsDetail mBean;
    /**
     * Stays null when the presenter reports isHideCommentBar(), because the comment bar is then
     * never built.
     */
    protected CommentBar mDelegation;
    /**
     * Built on the first share and reused, so later shares keep the title, text and link from that
     * first build.
     */
    protected ShareDialog mAlertDialog;
    protected VideoDetailFragment mDetailFragment;
    /**
     * Set by a first delete press on an empty reply box; a second such press cancels the reply in
     * handleKeyDel.
     */
    protected boolean mInputDoubleEmpty = false;
    /**
     * Item id from the "ident" extra, or 0 when the extra is absent; it is given to the presenter
     * and to the favourite calls.
     */
    protected int mIdent;
    /**
     * Id of the comment being replied to, or 0 for a top-level comment; it is sent with
     * addComment.
     */
    protected int mCommentId;
    protected String mCommentHint = "写点评论";

    /**
     * Raw video URL saved by showGetDetailSuccess; startCurVideoView expands it with
     * StringUtils.fullUrl and shows a toast instead of playing when it is empty.
     */
    private String videoPath;

    /**
     * Up navigation goes through finish(), so the detail caching in finish() also runs on this
     * path.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // On KitKat and later, the toolbar's top margin is set to the status-bar height so the
        // toolbar sits below that bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = UiUtil.getStatusBarHeight(getContext());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mToolBar.getLayoutParams();
            params.topMargin = statusBarHeight;
            mToolBar.setLayoutParams(params);
        }
        if (mToolBar != null) {
            mToolBar.setTitle("");
            mToolBar.setSubtitle("");
            setSupportActionBar(mToolBar);
        }
        // Without WebView support the activity closes here, before any listener, fragment or
        // presenter is created.
        if (!TDevice.hasWebView(this)) {
            this.finish();
            return;
        }
        mEmptyLayout.setOnLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every load sets the loading state first, so tapping while loading does not start
                // a second request.
                if (mEmptyLayout.getErrorState() != EmptyLayout.NETWORK_LOADING) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    mPresenter.getDetail();
                }
            }
        });
        mIdent = getIntent().getIntExtra("ident", 0);
        mDetailFragment = VideoDetailFragment.newInstance();
        addFragment(R.id.lay_container, mDetailFragment);
        // The presenter reports both to the fragment and to this activity, which acts as its
        // EmptyView.
        mPresenter = new DetailPresenter(mDetailFragment, this, mIdent);
        if (!mPresenter.isHideCommentBar()) {
            mDelegation = CommentBar.delegation(this, layComment);
            mDelegation.setCommentHint(mCommentHint);
            mDelegation.getBottomSheet().getEditText().setHint(mCommentHint);
            mDelegation.setFavDrawable(R.drawable.ic_fav);
            mDelegation.getBottomSheet().showEmoji();
            mDelegation.getBottomSheet().hideSyncAction();
            mDelegation.getBottomSheet().hideMentionAction();
            // A logged-out user is sent to login. Otherwise the presenter toggles the favourite
            // for mIdent (second argument 1), and the result comes back through
            // showFavReverseSuccess.
            mDelegation.setFavListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AccountHelper.isLogin()) {
                        startActivity(new Intent(v.getContext(), LoginActivity.class));
                    } else {
                        mPresenter.favReverse(mIdent, 1);
                    }
                }
            });
            mDelegation.setCommentCountListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDetailFragment.onScrollToCommentView();
                }
            });
            mDelegation.setDispatchListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBean != null) {
                        toShare(mBean.getData().getTitle(), mBean.getData().getContent(), StringUtils.fullUrl(mBean.getData().getLink()));
                    }
                }
            });
            // Returning false lets the delete key still reach the EditText, so handleKeyDel only
            // observes it. Checking ACTION_DOWN makes one press count once.
            mDelegation.getBottomSheet().getEditText().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        handleKeyDel();
                    }
                    return false;
                }
            });
            mDelegation.getBottomSheet().setCommitListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the detail has loaded.
                    if (mDelegation == null || mBean == null) {
                        return;
                    }
                    // The sheet closes and the commit button is disabled before the request goes
                    // out, so it cannot be pressed again while the request is pending.
                    mDelegation.getBottomSheet().dismiss();
                    mDelegation.setCommitButtonEnable(false);
                    mPresenter.addComment(mBean.getData().getId(), 1, mDelegation.getBottomSheet().getCommentText(), mCommentId);
                }
            });
            mDelegation.getCommentLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountHelper.isLogin()) {
                        // A tap on the comment box starts a top-level comment and drops any reply
                        // target left by showCommnetBox.
                        mCommentId = 0;
                        mDelegation.getBottomSheet().show(mCommentHint);
                    } else {
                        LoginActivity.show(getContext());
                    }
                }
            });
        }
        // Posted to the view's queue, so it runs after initWidget has returned and every listener
        // above is set. The cache is requested before the network detail, and the favourite check
        // runs only for a logged-in user.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mPresenter.getCache();
                mPresenter.getDetail();
                if (AccountHelper.isLogin()) {
                    mPresenter.checkFav(mIdent, 1);
                }
            }
        });

    }

    protected void toShare(String title, String desc, String url) {
        // Does nothing when the title or URL is empty or no detail has loaded; the first image, if
        // there is one, becomes the share picture.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || mBean == null) {
            return;
        }
        desc = desc == null ? "" : desc;
        String img = null;
        if (mBean.getData().getImages().size() > 0) {
            img = mBean.getData().getImages().get(0);
        }
        desc = desc.trim();
        // Longer text is stripped of tags and then cut with getSubString(0, 55, ...) if it is
        // still too long. For example, a 200-char text that strips down to 40 chars is kept whole,
        // while one that strips to 80 is cut. Text of 55 chars or fewer is only stripped.
        if (desc.length() > 55) {
            desc = HTMLUtil.delHTMLTag(desc);
            if (desc.length() > 55) {
                desc = StringUtils.getSubString(0, 55, desc);
            }
        } else {
            desc = HTMLUtil.delHTMLTag(desc);
        }
        // Turns a null or empty result into an empty string.
        desc = TextUtils.isEmpty(desc) ? "" : desc;
        if (mAlertDialog == null) {
            mAlertDialog = new ShareDialog(this, mBean.getData().getId(), true)
                    .type(0)
                    .title(title)
                    .content(desc)
                    .imageUrl(img)
                    .url(url).with();
            mAlertDialog.setBean(mBean);
        }
        mAlertDialog.show();
    }

    /**
     * The hidden state is also the state finish() checks before caching the detail.
     */
    @Override
    public void hideEmptyLayout() {
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void showErrorLayout(int errorType) {
        mEmptyLayout.setErrorType(errorType);
    }

    @Override
    public void showGetDetailSuccess(NewsDetail bean) {
        mBean = bean;
        if (mDelegation != null) {
            mDelegation.setCommentCount(bean.getData().getComments());
        }
        if (mEmptyLayout != null) {
            // The empty layout stays visible for 2000 ms before hiding. The runnable checks the
            // field again because unbind() can null it in the meantime.
            mEmptyLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mEmptyLayout!=null){
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                }
            }, 2000);
        }
        if (mBean.getData().getImages().size() > 0) {
            Glide.with(getContext()).load(mBean.getData().getImages().get(0)).fitCenter().error(R.drawable.errorview).placeholder(R.color.grey_50).into(coverImage);
        }
        // All of this runs again on every successful load, so a refresh reapplies the options and
        // replaces the listeners.
        videoView.setAVOptions(Const.createAVOptions());
        videoView.setBufferingIndicator(loadingView);
        videoView.setMediaController(mediaController);
        videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        videoView.setLooping(false);
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // When the first frame renders, the cover, the play button and the controller are
                // hidden so only the video shows.
                if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                    coverImage.setVisibility(View.GONE);
                    stopPlayImage.setVisibility(View.GONE);
                    mediaController.hide();
                }
            }
        });
        // With looping off, this runs at the end of each playthrough and brings back the cover and
        // the play button.
        videoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                videoView.pause();
                coverImage.setVisibility(View.VISIBLE);
                stopPlayImage.setVisibility(View.VISIBLE);
            }
        });
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses and shows the cover first, then sets the path again and starts, so every
                // tap reloads the video.
                pauseCurVideoView(true);
                startCurVideoView();
            }
        });
        fullScreenImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whether the video is playing and its current position, along with the URL
                // and title.
                UIHelper.showFullscreen(v.getContext(), videoView.isPlaying(), videoView.getCurrentPosition(), mBean.getData().getVideo_url(), mBean.getData().getTitle());
            }
        });
        // Saved for startCurVideoView; the cover listener reads it at tap time, after this
        // assignment.
        videoPath = mBean.getData().getVideo_url();
    }

    @Override
    public void showFavReverseSuccess(boolean result) {
        // The result is the new favourite state: true means the item is now favourited.
        if (result) {
            BaseApplication.showToast("收藏成功！");
        } else {
            BaseApplication.showToast("取消收藏！");
        }
        if (mDelegation != null) {
            mDelegation.setFavDrawable(result ? R.drawable.ic_faved : R.drawable.ic_fav);
        }
    }

    @Override
    public void showCheckFav(boolean result) {
        if (mDelegation != null) {
            mDelegation.setFavDrawable(result ? R.drawable.ic_faved : R.drawable.ic_fav);
        }
    }

    @Override
    public void showCommentSuccess(BaseBean bean) {
        // Only code 1 counts as success. Other codes leave mCommentId set, so a retry goes to the
        // same comment.
        if (bean.getCode() == 1) {
            BaseApplication.showToast("评论成功");
            mCommentId = 0;
            if (mPresenter != null) {
                mPresenter.onRefresh();
            }
        }
    }

    @Override
    public void showCommnetBox(CommentModel.DataBean comment) {
        if (AccountHelper.isLogin()) {
            if (comment != null) {
                mCommentId = comment.getId();
                mDelegation.getBottomSheet().show("回复：" + comment.getFrom_nickname());
            } else {
                mCommentId = 0;
                mDelegation.getBottomSheet().show(mCommentHint);
            }
        } else {
            LoginActivity.show(getContext());
        }
    }

    @Override
    public void run() {
        hideEmptyLayout();
        mDetailFragment.onPageFinished();
    }

    /**
     * Example: when replying to comment 7 with an empty box, the first delete sets the flag and
     * the second clears mCommentId and restores the hint. Typing in between resets the flag,
     * because the next delete sees text.
     */
    protected void handleKeyDel() {
        // A top-level comment has no reply target to cancel.
        if (mCommentId == 0) {
            return;
        }
        if (TextUtils.isEmpty(mDelegation.getBottomSheet().getCommentText())) {
            if (mInputDoubleEmpty) {//输入框为空时再次按删除键，取消回复并恢复默认提示
                mCommentId = 0;
                mInputDoubleEmpty = false;
                mDelegation.setCommentHint(mCommentHint);
                mDelegation.getBottomSheet().getEditText().setHint(mCommentHint);
            } else {
                mInputDoubleEmpty = true;
            }
        } else {
            mInputDoubleEmpty = false;
        }
    }

    @Override
    public void onBackPressed() {
        // When MainsActivity.IS_SHOW is false, the main screen is opened before going back, so
        // leaving lands on it.
        if (!MainsActivity.IS_SHOW) {
            MainsActivity.show(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter subscriptions are dropped and playback is stopped. The main-screen check
        // repeats here to cover exits that skip onBackPressed.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        if (!MainsActivity.IS_SHOW) {
            MainsActivity.show(this);
        }

        stopCurVideoView();
    }

    @Override
    public void finish() {
        // The detail is cached only once the empty layout reached the hidden state set after a
        // load.
        if (mEmptyLayout != null && mEmptyLayout.getErrorState() == EmptyLayout.HIDE_LAYOUT) {
            DetailCache.addCache(mBean);
        }
        super.finish();
    }

    /**
     * Sets the full URL on every call and shows the buffering view; the cover stays until the
     * first rendered frame hides it.
     */
    public void startCurVideoView() {
        if (videoView != null) {
            if(!TextUtils.isEmpty(videoPath)){
                videoView.setVideoPath(StringUtils.fullUrl(videoPath));
                videoView.start();
                loadingView.setVisibility(View.VISIBLE);
                stopPlayImage.setVisibility(View.GONE);
            }else{
                Toast.makeText(videoView.getContext(), "视频地址为空", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * With loadCover true the cover and play button also return; with false the video only pauses
     * and the buffering view hides.
     */
    public void pauseCurVideoView(boolean loadCover) {
        if (videoView != null) {
            videoView.pause();
            loadingView.setVisibility(View.GONE);
            if (loadCover) {
                coverImage.setVisibility(View.VISIBLE);
                stopPlayImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike pausing, this ends playback and always restores the cover and the play button.
     */
    public void stopCurVideoView() {
        if (videoView != null) {
            videoView.stopPlayback();
            loadingView.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            stopPlayImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground; the cover is not brought
        // back here.
        if (videoView != null)
            videoView.pause();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_details_video;
    }
}
