/*
 * Share panel with four icons that passes one news item to OpenBuilder for different share
 * targets. setNewsBean must come before any click: it stores the Activity used for dialogs and
 * OpenBuilder, and builds a Share from the title, a short plain-text summary, the full link and
 * the first image, starting a 100x100 thumbnail load on a background thread. Each click shows a
 * progress dialog and hands the Share to the matching target. Whichever callback then reports the
 * outcome (the Tencent IUiListener, or onSuccess/onFailed as OpenBuilder.Callback) closes the
 * dialog.
 */
package com.quararen.yum.huanjiang.module.news.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.utils.AppOperator;
import com.quararen.yum.huanjiang.utils.DialogHelper;
import com.quararen.yum.huanjiang.utils.HTMLUtil;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.open.bean.Share;
import com.quararen.yum.open.factory.OpenBuilder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.concurrent.ExecutionException;

public class ShareView extends LinearLayout implements View.OnClickListener, OpenBuilder.Callback {

    private ImageView mIvWechatfriends;
    private ImageView mIvWechat;
    private ImageView mIvSinaweibo;
    private ImageView mIvQq;

    private Activity mActivity;
    private ProgressDialog mDialog;

    /**
     * Only replaced when setShare's checks pass, so an item with an empty title or link keeps the
     * earlier value, null at first, and clicks then pass that to OpenBuilder.
     */
    private Share mShare;
    private NewsDetail.DataBean newsBean;

    public ShareView(Context context) {
        super(context);
        init(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }






    private void init(Context context) {
        // Inflating with attachToRoot true puts the panel's children inside this layout, which is
        // what lets the findViewById calls below find the icons.
        LayoutInflater.from(context).inflate(R.layout.layout_share_pannal, this, true);

        this.mIvWechatfriends = ((ImageView) findViewById(R.id.iv_wechatfriends));
        this.mIvWechat = ((ImageView) findViewById(R.id.iv_wechat));
        this.mIvSinaweibo = ((ImageView) findViewById(R.id.iv_sinaweibo));
        this.mIvQq = ((ImageView) findViewById(R.id.iv_qq));


        mIvWechatfriends.setOnClickListener(this);
        mIvWechat.setOnClickListener(this);
        mIvSinaweibo.setOnClickListener(this);
        mIvQq.setOnClickListener(this);
    }

    public void setNewsBean(Activity activity,NewsDetail.DataBean dataBean) {
        this.mActivity = activity;
        this.newsBean=dataBean;
        // newsBean is assigned first because setShare reads its images and checks it for null;
        // only the link goes through StringUtils.fullUrl.
        setShare(newsBean.getTitle(), newsBean.getContent(), StringUtils.fullUrl(newsBean.getLink()));
    }


    private void setShare(String title, String content, String url) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)&&newsBean!=null) {
            String ref = "";
            if (content == null) {
                content = "";
            }

            String img =null;
            // The first image is the share image; with no images img stays null and no thumbnail
            // load starts.
            if (newsBean.getImages().size()>0){
                img = newsBean.getImages().get(0);
            }

            content = content.trim();
            //去掉格式

            String filterContent;
            // Content over 55 characters has its HTML tags removed and is cut with
            // StringUtils.getSubString(0, 55, ...) only if the plain text is still over 55;
            // shorter content is just stripped. Example: 200 characters of HTML holding 80
            // characters of text is cut, but 120 characters holding 40 characters of text is kept
            // whole.
            if (content.length() > 55) {
                filterContent = HTMLUtil.delHTMLTag(content);
                if (filterContent.length() > 55) {
                    filterContent = StringUtils.getSubString(0, 55, filterContent);
                }
            } else {
                filterContent = HTMLUtil.delHTMLTag(content);
            }

            // When stripping leaves nothing, ref stays "", so the share content is never null.
            if (!TextUtils.isEmpty(filterContent)) {
                ref = filterContent;
            }


            mShare = new Share();
            mShare.setAppName(getResources().getString(R.string.app_name));

            mShare.setImageUrl(img);

            if (!TextUtils.isEmpty(img)){
                final String finalImg = img;
                // Glide's get() blocks until the image is loaded, so it runs on AppOperator's
                // thread; the thumbnail is written into mShare whenever it arrives, and a failed
                // load is only printed, leaving no thumbnail.
                AppOperator.runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        //转换为bitmap
                        Bitmap thumb = null;
                        try {
                            // into(100, 100) asks Glide for a bitmap sized to a 100x100 target.
                            thumb = Glide.with(getContext()).load(finalImg).asBitmap().into(100, 100).get();
                            mShare.setThumbBitmap(thumb);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }


            mShare.setTitle(title);
            mShare.setContent(ref);
            mShare.setUrl(url);


            mShare.setAppShareIcon(R.mipmap.ic_launcher);

            // The launcher icon is set as the bitmap resource only when getBitmapResID reports 0,
            // so an existing value is kept.
            if (mShare.getBitmapResID() == 0) {
                mShare.setBitmapResID(R.mipmap.ic_launcher);
            }
        }

    }


    private Share getShare() {
        return mShare;
    }

    @Override
    public void onClick(View v) {
        final Share share = getShare();
        switch (v.getId()) {
            case R.id.iv_qq:
                // The dialog is shown before the share starts and every branch relies on a later
                // callback to hide it.
                showWaitDialog(R.string.login_tencent_hint);
                // This path passes an IUiListener as well as this callback; complete, error and
                // cancel each close the dialog, and an error also shows a toast.
                OpenBuilder.with(mActivity)
                        .useTencent("YOUR_TENCENT_APP_ID")
                        .share(share, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                hideWaitDialog();
                            }

                            @Override
                            public void onError(UiError uiError) {
                                hideWaitDialog();
                                BaseApplication.showToast(R.string.share_hint, 0);
                            }

                            @Override
                            public void onCancel() {
                                hideWaitDialog();
                            }
                        }, this);
                break;
            case R.id.iv_sinaweibo:
                showWaitDialog(R.string.login_weibo_hint);
                // The Weibo path reports back only through onSuccess or onFailed.
                OpenBuilder.with(mActivity)
                        .useWeibo("YOUR_WEIBO_APP_KEY")
                        .share(share, this);
                break;
            // Both WeChat icons use the same app id; this icon calls shareSession, the friends
            // icon below calls shareTimeLine.
            case R.id.iv_wechat:
                showWaitDialog(R.string.login_wechat_hint);
                OpenBuilder.with(mActivity)
                        .useWechat("YOUR_WECHAT_APP_ID")
                        .shareSession(share, this);
                break;
            case R.id.iv_wechatfriends:
                showWaitDialog(R.string.login_wechat_hint);
                OpenBuilder.with(mActivity)
                        .useWechat("YOUR_WECHAT_APP_ID")
                        .shareTimeLine(share, this);
                break;
        }
    }

    private ProgressDialog showWaitDialog(int messageId) {
        if (mDialog == null) {
            // Built once from mActivity, which is only set by setNewsBean, and reused until
            // hideWaitDialog clears it.
            mDialog = DialogHelper.getProgressDialog(mActivity);
        }
        mDialog.setMessage(mActivity.getResources().getString(messageId));
        mDialog.show();
        return mDialog;
    }

    private void hideWaitDialog() {
        // Copying the field and nulling it before cancel makes a second hide, for example when
        // both the listener and this callback fire, do nothing; exceptions from cancel are only
        // printed.
        ProgressDialog dialog = mDialog;
        if (dialog != null) {
            mDialog = null;
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed() {
        hideWaitDialog();
    }

    @Override
    public void onSuccess() {
        hideWaitDialog();
    }
}
