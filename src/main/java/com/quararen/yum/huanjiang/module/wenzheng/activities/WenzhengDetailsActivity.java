/*
 * Shows one detail item, chosen by the "ident" extra, with an optional comment bar underneath.
 * initWidget adds a WenzhengDetailsFragment, builds a DetailPresenter that uses the fragment and
 * this activity as its views, and sets up CommentBar unless the presenter hides it. Loading starts
 * in a posted runnable: the empty layout shows loading, then the cache is read and the detail is
 * fetched. The presenter reports back through the EmptyView methods. A successful detail load
 * stores mBean, which sharing and commenting need, and a successful comment refreshes the detail.
 * mCommentId and mInputDoubleEmpty track the reply target across key presses.
 */
package com.quararen.yum.huanjiang.module.wenzheng.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.WenzhengDetails;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.behavior.CommentBar;
import com.quararen.yum.huanjiang.module.dialog.ShareDialog;
import com.quararen.yum.huanjiang.module.wenzheng.contract.DetailContract;
import com.quararen.yum.huanjiang.module.wenzheng.fragments.WenzhengDetailsFragment;
import com.quararen.yum.huanjiang.module.wenzheng.presenter.DetailPresenter;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.HTMLUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.TDevice;

public class WenzhengDetailsActivity extends BackActivity implements DetailContract.EmptyView, Runnable {

    /**
     * Assigned by WenzhengDetailsActivity_ViewBinding.
     */
    LinearLayout layComment;
    EmptyLayout mEmptyLayout;
    protected CommentBar mDelegation;
    protected String mCommentHint = "写点评论";
    /**
     * Set after one delete on empty input while mCommentId is non-zero; the next such delete
     * clears the reply target.
     */
    protected boolean mInputDoubleEmpty = false;
    protected WenzhengDetailsFragment mDetailFragment;
    protected DetailPresenter mDetailPresenter;
    protected WenzhengDetails mBean;
    /**
     * Stays 0 when the intent carries no "ident" extra.
     */
    protected int mIdent;
    /**
     * Passed to addComment. It is reset to 0 when a new comment is started and after a successful
     * comment, and handleKeyDel only acts while it is non-zero.
     */
    protected int mCommentId;
    /**
     * Built on the first call to toShare and reused for every later share.
     */
    protected ShareDialog mAlertDialog;


    @Override
    protected int getContentView() {
        return R.layout.activity_details_common;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Without a WebView the activity closes before any listener or fragment is set up.
        if(!TDevice.hasWebView(this)) {
            finish();
            return;
        }

        // Tapping the empty layout retries the load unless a load is already showing.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyLayout.getErrorState() != EmptyLayout.NETWORK_LOADING) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    mDetailPresenter.getDetail();
                }
            }
        });

        mIdent = getIntent().getIntExtra("ident", 0);

        // 这里的实例化请遵守顺序，监听事件顺序也是
        mDetailFragment = WenzhengDetailsFragment.newInstance();
        addFragment(R.id.lay_container, mDetailFragment);
        // The presenter receives the fragment created just above, so the fragment has to exist
        // before this line.
        mDetailPresenter = new DetailPresenter(mDetailFragment, this, mIdent);

        // When the presenter hides the comment bar, mDelegation stays null, and later code checks
        // for that.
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
            // Sharing is ignored until mBean has loaded, and the share URL is built from the
            // loaded item's id.
            mDelegation.setDispatchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBean != null) {
                        toShare(mBean.getData().getTitle(), mBean.getData().getIntroduce(), "https://xmt.newsportal.example/wenzheng/show.html?id="+mBean.getData().getId()
                                + "&ym_id=363");
                    }
                }
            });
            mDelegation.getBottomSheet().getEditText().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        handleKeyDel();
                    }
                    // Returning false leaves the delete key to edit the text as usual.
                    return false;
                }
            });
            mDelegation.getBottomSheet().setCommitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the detail has loaded.
                    if (mDelegation == null || mBean == null) {
                        return;
                    }
                    // Closes the sheet and disables commit, then sends the item id, the typed text
                    // and the current reply target.
                    mDelegation.getBottomSheet().dismiss();
                    mDelegation.setCommitButtonEnable(false);
                    mDetailPresenter.addComment(mBean.getData().getId(), mDelegation.getBottomSheet().getCommentText(), mCommentId);
                }
            });
            mDelegation.getCommentLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visitor who is not logged in goes to the login screen; a logged-in user
                    // gets a fresh top-level comment with the default hint.
                    if (AccountHelper.isLogin()) {
                        mCommentId = 0;
                        mDelegation.getBottomSheet().show(mCommentHint);
                    } else {
                        LoginActivity.show(getContext());
                    }
                }
            });
        }


        // Posted to the view's queue so loading starts after initWidget returns, with the cache
        // read before the network fetch.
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
    public void hideEmptyLayout() {
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void showErrorLayout(int errorType) {
        mEmptyLayout.setErrorType(errorType);
    }

    @Override
    public void showGetDetailSuccess(WenzhengDetails wenzhengDetails) {
        mBean = wenzhengDetails;
        if (mDelegation != null) {
            mDelegation.setFavDrawable(R.drawable.ic_faved);
        }

        if (mEmptyLayout != null) {
            mEmptyLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the field may have been cleared during the 2000 ms
                    // delay.
                    if (mEmptyLayout != null) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                }
            },2000);
        }
    }

    @Override
    public void showCommentSuccess(BaseBean baseBean) {
        // Only a response code of 1 counts as success; any other code is ignored without a
        // message.
        if (baseBean.getCode() == 1) {
            BaseApplication.showToast("评论成功");
            mCommentId = 0;
            if(mDetailPresenter != null) {
                mDetailPresenter.onRefresh();
            }
        }
    }

    @Override
    public void run() {
        hideEmptyLayout();
        mDetailFragment.onPageFinished();
    }


    /**
     * Only acts while a reply target is set, and the text is read when the delete key goes down.
     * For example, with mCommentId set and empty text, the first delete only sets the flag, and
     * the second clears the reply target and restores the default hint. Any delete with text
     * present clears the flag.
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

    /**
     * Needs a title, a URL and a loaded mBean, and returns without effect if any is missing. The
     * first image, if there is one, becomes the share image.
     */
    protected void toShare(String title, String body, String url) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mBean == null) {
            return;
        }
        String content = "";
        if (body == null) body = "";
        String imgUrl = null;

        if (mBean.getData().getImages().size() > 0) {
            imgUrl = mBean.getData().getImages().get(0);
        }

        body = body.trim();
        // Bodies over 55 characters have HTML tags removed and are cut to 55 only if still too
        // long; shorter bodies only have tags removed. An 80-character body that is 50 characters
        // after tag removal stays whole.
        if (body.length() > 55) {
            body = HTMLUtil.delHTMLTag(body);
            if (body.length() > 55) {
                body = StringUtils.getSubString(0, 55, body);
            }
        } else {
            body = HTMLUtil.delHTMLTag(body);
        }

        if (!TextUtils.isEmpty(body)) {
            content = body;
        }

        // Because the dialog is built only once, later calls show the content from the first share
        // even when their arguments differ.
        if (mAlertDialog == null) {
            mAlertDialog = new ShareDialog(this, mBean.getData().getId(),true)
                    .type(0).title(title).content(content).imageUrl(imgUrl)
                    .url(url)
                    .with();
        }
        mAlertDialog.show();
    }
}
