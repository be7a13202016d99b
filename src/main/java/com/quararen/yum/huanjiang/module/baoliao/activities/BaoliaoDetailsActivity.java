/*
 * Shows one report's details by hosting BaoliaoDetailsFragment and wiring a DetailPresenter to
 * both that fragment and this activity, which serves as the empty-state view. It also drives a
 * loading/error overlay and a bottom comment bar. Loading starts in a posted runnable that shows
 * the loading state and asks for the cached detail, then the remote one. showGetDetailSuccess
 * stores the bean, which both sharing and comment sending need. mCommentId is shared by the
 * comment-bar handlers, showCommnetBox, handleKeyDel and showCommentSuccess: 0 sends a top-level
 * comment, and any other value replies to that comment.
 */
package com.quararen.yum.huanjiang.module.baoliao.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.config.StatusBarUtil;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.baoliao.contract.DetailContract;
import com.quararen.yum.huanjiang.module.baoliao.fragments.BaoliaoDetailsFragment;
import com.quararen.yum.huanjiang.module.baoliao.presenter.DetailPresenter;
import com.quararen.yum.huanjiang.module.behavior.CommentBar;
import com.quararen.yum.huanjiang.module.dialog.ShareDialog;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.HTMLUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;

/**
 * 爆料详情
 */

public class BaoliaoDetailsActivity extends BackActivity
        implements DetailContract.EmptyView, Runnable {
    @BindView(R.id.ll_comment)
    LinearLayout layComment;

    @BindView(R.id.lay_error)
    EmptyLayout mEmptyLayout;

    /**
     * Set after one delete press on an empty input while replying, so that a second press cancels
     * the reply.
     */
    protected boolean mInputDoubleEmpty = false;
    protected CommentBar mDelegation;
    /**
     * Null until showGetDetailSuccess runs; sharing and comment sending do nothing before then.
     */
    protected BaoliaoBean.DataBean mBean;
    /**
     * Target of the next comment: 0 for a new comment, otherwise the id of the comment being
     * replied to.
     */
    protected int mCommentId;
    protected int mIdent;
    protected String mCommentHint = "写点评论";

    protected BaoliaoDetailsFragment mDetailFragment;
    protected DetailPresenter mDetailPresenter;

    protected ShareDialog mAlertDialog;

    @Override
    protected void initWidget() {
        super.initWidget();
        StatusBarUtil.setLightMode(this);
        // Without a WebView the screen closes before any view or presenter setup.
        if (!TDevice.hasWebView(this)) {
            finish();
            return;
        }
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while already loading is ignored, so repeated taps don't start parallel
                // detail requests.
                if (mEmptyLayout.getErrorState() != EmptyLayout.NETWORK_LOADING) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    mDetailPresenter.getDetail();
                }
            }
        });

        // Item id passed in the launch intent, 0 when missing, and used by the presenter to fetch
        // the detail.
        mIdent = getIntent().getIntExtra("ident", 0);
        mDetailFragment = BaoliaoDetailsFragment.newInstance();
        addFragment(R.id.lay_container, mDetailFragment);
        mDetailPresenter = new DetailPresenter(mDetailFragment, this, mIdent);
        // When the presenter hides the comment bar, mDelegation stays null and none of the comment
        // handlers below are attached.
        if (!mDetailPresenter.isHideCommentBar()) {
            mDelegation = CommentBar.delegation(this, layComment);
            mDelegation.hideFav();
            mDelegation.setCommentHint(mCommentHint);
            mDelegation.getBottomSheet().getEditText().setHint(mCommentHint);
            mDelegation.setFavDrawable(R.drawable.ic_fav);
            mDelegation.getBottomSheet().showEmoji();
            mDelegation.getBottomSheet().hideSyncAction();
            mDelegation.getBottomSheet().hideMentionAction();

            mDelegation.setCommentCountListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDetailFragment.onScrollToCommentView();
                }
            });
            mDelegation.setDispatchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBean != null)
                        toShare(mBean.getTitle(), mBean.getContent(), "https://share.example/wap/scoop/detail/appid/363/id/" +  mBean.getId());
                }
            });
            mDelegation.getBottomSheet().getEditText().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning false lets the delete key still reach the EditText after
                    // handleKeyDel has checked the input.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        handleKeyDel();
                    }
                    return false;
                }
            });
            mDelegation.getBottomSheet().setCommitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until showGetDetailSuccess has set mBean.
                    if (mDelegation == null || mBean == null)
                        return;

                    // The sheet closes and the commit button is disabled before the request. The
                    // text is sent with the literal 3 and the current mCommentId.
                    mDelegation.getBottomSheet().dismiss();
                    mDelegation.setCommitButtonEnable(false);
                    mDetailPresenter.addComment(mBean.getId(), 3, mDelegation.getBottomSheet().getCommentText(), mCommentId);
                }
            });
            mDelegation.getCommentLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the comment field starts a new top-level comment for a logged-in
                    // user; otherwise it opens login.
                    if (AccountHelper.isLogin()) {
                        mCommentId = 0;
                        mDelegation.getBottomSheet().show(mCommentHint);
                    } else {
                        LoginActivity.show(getContext());
                    }
                }
            });
        }

        // Posting to the view queue runs the first load after layout, and the cache request goes
        // before the network request.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mDetailPresenter.getCache();
                mDetailPresenter.getDetail();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_details_common;
    }


    @Override
    public void hideEmptyLayout() {
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void showErrorLayout(int errorType) {
        mEmptyLayout.setErrorType(errorType);
    }

    @Override
    public void showGetDetailSuccess(BaoliaoBean.DataBean bean) {
        mBean = bean;
        // The overlay is hidden 2000 ms later rather than at once. The second null check covers
        // the field being cleared by unbind in the meantime.
        if (mEmptyLayout != null) {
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
    public void showCommentSuccess(BaseBean bean) {
        // Only code 1 counts as success, which clears the reply target and refreshes the detail;
        // other codes do nothing here.
        if (bean.getCode() == 1) {
            BaseApplication.showToast("评论成功");
            mCommentId = 0;
            if (mDetailPresenter != null) {
                mDetailPresenter.onRefresh();
            }
        }
    }

    @Override
    public void showCommnetBox(CommentModel.DataBean bean) {
        // A non-null comment opens the sheet as a reply to that commenter, and null opens a new
        // top-level comment.
        if (AccountHelper.isLogin()) {
            if (bean != null) {
                mCommentId = bean.getId();
                mDelegation.getBottomSheet().show("回复：" + bean.getFrom_nickname());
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
     * Trace while replying to comment 12 with an empty input: the first delete sets
     * mInputDoubleEmpty, and the second resets mCommentId to 0 and restores the default hint.
     * Typing text in between clears the flag. Nothing happens while mCommentId is 0.
     */
    protected void handleKeyDel() {
        if (mCommentId != 0) {
            if (TextUtils.isEmpty(mDelegation.getBottomSheet().getCommentText())) {
                if (mInputDoubleEmpty) {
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
    }

    protected void toShare(String title, String content, String requestUrl) {
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(requestUrl)
                || mBean == null) {
            return;
        }
        if (content == null) {
            content = "";
        }
        String imgUrl = null;

        // The first image becomes the share thumbnail; with no images imgUrl stays null.
        if (mBean.getImages().size() > 0) {
            imgUrl = mBean.getImages().get(0);
        }
        // Uses the same digest rule as the list: trimmed, tags removed, and cut to 55 characters
        // only if still longer. For example, 300 characters of HTML that shrink to 50 are kept
        // whole.
        String digest = content.trim();
        if (digest.length() > 55) {
            digest = HTMLUtil.delHTMLTag(digest);
            if (digest.length() > 55) {
                digest = StringUtils.getSubString(0, 55, digest);
            }
        } else {
            digest = HTMLUtil.delHTMLTag(digest);
        }
        if (TextUtils.isEmpty(digest)) {
            digest = "";
        }
        // The dialog is built on the first share and reused afterwards with its first title,
        // digest, image and link.
        if (mAlertDialog == null) {
            mAlertDialog = new ShareDialog(this, mBean.getId(), true)
                    .type(0)
                    .title(title)
                    .content(digest)
                    .imageUrl(imgUrl)
                    .url(requestUrl)
                    .with();
        }
        mAlertDialog.show();
    }

}
