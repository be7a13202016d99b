/*
 * Shows one news article: the activity hosts a detail fragment, drives a presenter that loads the
 * cached copy and then the remote copy, and wires a bottom comment bar for favouriting, sharing,
 * jumping to comments and posting. The presenter reports back through the show and hide callbacks
 * here, which store the article in mBean and switch the overlay between loading, error and hidden.
 * mCommentId is shared state: zero posts a plain comment, nonzero posts a reply. On leaving,
 * finish() may cache the article, and back or destroy reopen the main screen when it is not
 * showing.
 */
package com.quararen.yum.huanjiang.module.news.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseDetailActivity;
import com.quararen.yum.huanjiang.config.StatusBarUtil;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.behavior.CommentBar;
import com.quararen.yum.huanjiang.module.dialog.ShareDialog;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.news.DetailCache;
import com.quararen.yum.huanjiang.module.news.contract.DetailContract;
import com.quararen.yum.huanjiang.module.news.fragments.NewsDetailFragment;
import com.quararen.yum.huanjiang.module.news.presenter.DetailPresenter;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.HTMLUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;

/**
 * @Description: 日报详情界面
 */

public class NewsDetailsActivity extends BaseDetailActivity implements DetailContract.EmptyView, Runnable {
    protected ShareDialog mAlertDialog;
    protected CommentBar mDelegation;

    /**
     * Set by the first delete press in an empty reply box; a second press while the box is still
     * empty drops the reply target.
     */
    protected boolean mInputDoubleEmpty = false;//是否点击两次删除
    @BindView(R.id.ll_comment)
    LinearLayout layComment;
    @BindView(R.id.lay_error)
    EmptyLayout mEmptyLayout;

    protected String mCommentHint = "写点评论";
    /**
     * Id of the comment being replied to, or 0 for a plain comment on the article; passed as the
     * last argument of addComment.
     */
    protected int mCommentId;
    protected DetailPresenter mPresenter;
    protected NewsDetailFragment mDetailFragment;
    /**
     * Article id read from the "ident" extra, defaulting to 0; used to build the presenter and for
     * the favourite check and toggle.
     */
    protected int mIdent;
    /**
     * Null until showGetDetailSuccess runs, so the share, voice and commit handlers test it first.
     */
    protected NewsDetail mBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_details_news;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        StatusBarUtil.setLightMode(this);
        // Without a WebView the activity closes at once and returns before the fragment and
        // presenter are created.
        if (!TDevice.hasWebView(this)) {
            finish();
            return;
        }
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries the load unless a load is already running, so repeated taps do not
                // start duplicate requests.
                if (mEmptyLayout.getErrorState() != EmptyLayout.NETWORK_LOADING) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    mPresenter.getDetail();
                }
            }
        });
        mIdent = getIntent().getIntExtra("ident", 0);
        mDetailFragment = NewsDetailFragment.newInstance();
        addFragment(R.id.lay_container, mDetailFragment);
        // The presenter gets the fragment, this activity and the article id, and must exist before
        // the listeners below or the posted load can call it.
        mPresenter = new DetailPresenter(mDetailFragment, this, mIdent);
        // When the presenter hides the comment bar, mDelegation stays null and none of the bar
        // listeners are set up.
        if (!mPresenter.isHideCommentBar()) {
            mDelegation = CommentBar.delegation(this, layComment);
            mDelegation.setCommentHint(mCommentHint);

            mDelegation.getBottomSheet().getEditText().setHint(mCommentHint);
            mDelegation.setFavDrawable(R.drawable.ic_fav);

            mDelegation.getBottomSheet().showEmoji();//显示表情


            mDelegation.getBottomSheet().hideSyncAction();//不显示转发
            mDelegation.getBottomSheet().hideMentionAction();//不显示提到谁

            mDelegation.setFavListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Favouriting needs a login; without one the login screen opens and nothing
                    // else happens.
                    if (!AccountHelper.isLogin()) {
                        LoginActivity.show(getContext());
                        return;
                    }
                    mPresenter.favReverse(mIdent, 1);
                }
            });
            mDelegation.setCommentCountListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDetailFragment.onScrollToCommentView();
                }
            });
            mDelegation.setDispatchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing does nothing until the article has loaded; the link is expanded with
                    // StringUtils.fullUrl first.
                    if (mBean != null) {
                        toShare(mBean.getData().getTitle(), mBean.getData().getContent(), StringUtils.fullUrl(mBean.getData().getLink()));
                    }
                }
            });
            mDelegation.getBottomSheet().getEditText().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning false lets the EditText still perform the delete. Only the key-down
                    // counts, so one press is handled once.
                    if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                        handleKeyDel();

                    }
                    return false;
                }
            });
            mDelegation.getBottomSheet().setCommitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the article has loaded there is nothing to comment on yet.
                    if (mDelegation == null || mBean == null) return;
                    mDelegation.getBottomSheet().dismiss();
                    // The sheet closes and the commit button is disabled before the request;
                    // mCommentId decides whether the text goes out as a reply or a plain comment.
                    mDelegation.setCommitButtonEnable(false);
                    mPresenter.addComment(mBean.getData().getId(), 1, mDelegation.getBottomSheet().getCommentText(), mCommentId);
                }
            });
            mDelegation.getCommentLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    if (AccountHelper.isLogin()) {
                        // A tap on the bar always starts a plain comment, clearing any earlier
                        // reply target.
                        mCommentId = 0;
                        mDelegation.getBottomSheet().show(mCommentHint);
                    } else {
                        LoginActivity.show(getContext());
                    }
                }
            });
        }
        // Deferred with post() until the overlay view handles its queued messages. The overlay
        // shows loading, then the cache and the remote detail are requested, and the favourite
        // state is checked only for a logged-in user.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                //处理缓存
                mPresenter.getCache();
                mPresenter.getDetail();
                if (AccountHelper.isLogin()) {
                    mPresenter.checkFav(mIdent, 1);
                }
            }
        });
    }

    @Override
    public void showCommnetBox(CommentModel.DataBean bean) {
        if (AccountHelper.isLogin()) {
            if (bean != null) {
                this.mCommentId = bean.getId();
                mDelegation.getBottomSheet().show("回复：" + bean.getFrom_nickname());
            } else {
                this.mCommentId = 0;
                mDelegation.getBottomSheet().show(mCommentHint);
            }
        } else {
            LoginActivity.show(getContext());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        // Hides the menu's second item; only menu_voice is handled below.
        menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_voice) {
            if (mBean != null) {
                startVoice(item, mBean.getData().getContent());
            }
        }
        // Always returns false, even after the voice item has been handled.
        return false;
    }

    protected void toShare(String title, String note, String url) {
        //避免无数据时的情况
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && mBean != null) {
            String targetUrl = url;
            String imgUrl = null;
            if (note == null) note = "";
            // The first image, if any, becomes the share preview; with no images the image URL
            // stays null.
            if (mBean.getData().getImages().size() > 0) {
                imgUrl = mBean.getData().getImages().get(0);
            }
            String realNote;
            note = note.trim();
            // Notes longer than 55 characters have HTML tags stripped and are then cut to 55;
            // shorter ones are only stripped. A 120-character note that strips to 80 characters
            // ends at 55; one that strips to 40 keeps all 40.
            if (note.length() > 55) {
                realNote = HTMLUtil.delHTMLTag(note.trim());
                if (realNote.length() > 55)
                    realNote = StringUtils.getSubString(0, 55, realNote);
            } else {
                realNote = HTMLUtil.delHTMLTag(note.trim());
            }
            if (TextUtils.isEmpty(realNote)) {
                realNote = "";
            }
            // The dialog is built once, from the first title, text and URL; later calls only show
            // it again.
            if (mAlertDialog == null) {
                mAlertDialog = new ShareDialog(this, mBean.getData().getId(), true).type(0).title(title).content(realNote).imageUrl(imgUrl).url(targetUrl).with();
                mAlertDialog.setBean(mBean);
            }
            mAlertDialog.show();
        }
    }

    @Override
    public void hideEmptyLayout() {
        // The hidden state hides the overlay; finish() caches the article only in this state.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void showErrorLayout(int errorType) {
        mEmptyLayout.setErrorType(errorType);
    }

    @Override
    public void showGetDetailSuccess(NewsDetail bean) {
        // Storing the article enables share, voice and commit, and lets finish() cache it.
        mBean = bean;
        if (mDelegation != null) {
            mDelegation.setCommentCount(bean.getData().getComments());
        }
        if (mEmptyLayout != null) {
            // The overlay hides two seconds later instead of at once. The null check repeats
            // because the view binding's unbind can clear the field before the delay ends.
            mEmptyLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEmptyLayout != null)
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }, 2000);
        }
    }

    @Override
    public void showFavReverseSuccess(boolean isFav) {
        // Toggling shows a toast and swaps the bar icon to match the new state.
        if (isFav) {
            BaseApplication.showToast("收藏成功！");
        } else {
            BaseApplication.showToast("取消收藏！");
        }
        if (mDelegation != null) {
            mDelegation.setFavDrawable((isFav ? R.drawable.ic_faved : R.drawable.ic_fav));
        }
    }

    @Override
    public void showCheckFav(boolean isFav) {
        if (mDelegation != null) {
            mDelegation.setFavDrawable((isFav ? R.drawable.ic_faved : R.drawable.ic_fav));
        }
    }

    @Override
    public void showCommentSuccess(BaseBean bean) {
        // Only code 1 counts as success; any other code leaves mCommentId and the comment list as
        // they were.
        if (bean.getCode() == 1) {
            BaseApplication.showToast("评论成功");
            mCommentId = 0;
            if (mPresenter != null) {
                //刷新回复列表
                mPresenter.onRefresh();
            }
        }
    }

    @Override
    public void run() {
        hideEmptyLayout();
        //页面加载完成
        mDetailFragment.onPageFinished();
    }

    /**
     * Acts only in reply mode (nonzero mCommentId). With the box empty, the first delete sets the
     * flag and the second clears the reply target and restores the plain hint; a delete while text
     * remains clears the flag. Example: replying to comment 42 with an empty box, one delete sets
     * the flag, and a second sets mCommentId to 0.
     */
    protected void handleKeyDel() {
        if (mCommentId != 0) {
            if (TextUtils.isEmpty(mDelegation.getBottomSheet().getCommentText())) {
                if (mInputDoubleEmpty) {
                    mInputDoubleEmpty = false;
                    mCommentId = 0;
                    mDelegation.setCommentHint(mCommentHint);
                    mDelegation.getBottomSheet().getEditText().setHint(mCommentHint);
                } else {
                    mInputDoubleEmpty = true;
                }
            } else {
                mInputDoubleEmpty = false;
            }
        }
    }


    @Override
    public void onBackPressed() {
        //主界面未显示时打开主界面
        if (!MainsActivity.IS_SHOW) {
            MainsActivity.show(this);
        }
        //关闭
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For a loaded article whose video URL ends in .mp3 or .m4a, closing the page asks for the
        // overlay permission.
        if (mBean != null && !TextUtils.isEmpty(mBean.getData().getVideo_url())) {
            String url = mBean.getData().getVideo_url();
            if ((url.endsWith(".mp3") || url.endsWith(".m4a"))) {//mp3或m4a的 申请悬浮窗权限
                RequestOverlayPermission();
            }
        }
        if (mPresenter != null) {
            // The presenter's subscriptions are released here, once the activity is being
            // destroyed.
            mPresenter.unsubscribe();
        }
        //主界面未显示时打开主界面
        if (!MainsActivity.IS_SHOW) {
            MainsActivity.show(this);
        }
    }


    @Override
    public void finish() {
        // Cached only after a successful load (hidden state), so failed or unfinished pages are not
        // stored.
        if (mEmptyLayout != null && mEmptyLayout.getErrorState() == EmptyLayout.HIDE_LAYOUT) {
            //缓存文章
            DetailCache.addCache(mBean);
        }
        super.finish();
    }

    private void RequestOverlayPermission() {
        // Overlay permission is checked at runtime only from API 23 (M); on older versions nothing
        // is requested. The settings screen is opened with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass, so the overlay permission result is not
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
