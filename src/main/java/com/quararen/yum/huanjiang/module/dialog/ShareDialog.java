/*
 * Bottom sheet that builds one Share object and sends it to the chosen platform. Callers set
 * title, content, image and url, call with() to copy them into mShare and start the thumbnail
 * fetch, may call setBean to fill gaps from an article, then show the dialog. A click on any
 * button dismisses the sheet, after sharing or copying when it is not cancel, and a platform
 * failure comes back to onFailed as a toast.
 */
package com.quararen.yum.huanjiang.module.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.utils.AppOperator;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.open.bean.Share;
import com.quararen.yum.open.factory.OpenBuilder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Share sheet at the bottom of the screen: WeChat chat, Moments, QQ, Weibo and copy link. Set the
 * content with the builder calls, then with(), then show().
 */
public class ShareDialog extends Dialog implements View.OnClickListener, OpenBuilder.Callback {

    private final Activity mActivity;
    /**
     * The one object each platform receives; the builder fields below reach it only through
     * with().
     */
    private final Share mShare = new Share();
    private String mTitle;
    private String mContent;
    private String mImageUrl;
    private String mUrl;

    /** id: the shared item (the link already names it); canceledOnTouchOutside: tap outside closes. */
    public ShareDialog(Activity activity, long id, boolean canceledOnTouchOutside) {
        super(activity);
        mActivity = activity;
        // Has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Cancel has no branch in onClick, so it only dismisses.
        for (int viewId : new int[]{R.id.share_wechat, R.id.share_moments, R.id.share_qq,
                R.id.share_weibo, R.id.share_copy, R.id.share_cancel}) {
            findViewById(viewId).setOnClickListener(this);
        }
    }

    /** Only web pages are shared; kept for the callers' builder chain. */
    public ShareDialog type(int type) {
        return this;
    }

    public ShareDialog title(String title) {
        mTitle = title;
        return this;
    }

    public ShareDialog content(String content) {
        mContent = content;
        return this;
    }

    public ShareDialog imageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        return this;
    }

    public ShareDialog url(String url) {
        mUrl = url;
        return this;
    }

    /** Makes the share from the values set; the thumbnail is fetched in the background. */
    public ShareDialog with() {
        mShare.setAppName(getContext().getString(R.string.app_name));
        mShare.setTitle(mTitle);
        // Null content becomes empty while a null title or url stays null, so setBean can still
        // fill them.
        mShare.setContent(mContent == null ? "" : mContent);
        mShare.setUrl(mUrl);
        // The app icon serves as share icon and fallback picture until a thumbnail loads.
        mShare.setAppShareIcon(mActivity.getApplicationInfo().icon);
        mShare.setBitmapResID(mActivity.getApplicationInfo().icon);
        // Clears any earlier thumbnail and starts a new fetch.
        setImage(mImageUrl);
        return this;
    }

    /** Fills what the builder left empty (title, link, picture) from the article. */
    public void setBean(NewsDetail bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        NewsDetail.DataBean data = bean.getData();
        // Only gaps are filled, so builder values win; with() overwrites what this sets, so call
        // it after with().
        if (TextUtils.isEmpty(mShare.getTitle())) {
            mShare.setTitle(data.getTitle());
        }
        if (TextUtils.isEmpty(mShare.getUrl())) {
            // The article link goes through StringUtils.fullUrl before use, as images do in
            // setImage.
            mShare.setUrl(StringUtils.fullUrl(data.getLink()));
        }
        // Only the article's first image is used.
        if (TextUtils.isEmpty(mShare.getImageUrl()) && data.getImages() != null && data.getImages().size() > 0) {
            setImage(data.getImages().get(0));
        }
    }

    private void setImage(String url) {
        final String image = StringUtils.fullUrl(url);
        mShare.setImageUrl(image);
        // Cleared first so an older image's thumbnail is never sent with the new one's url.
        mShare.setThumbBitmap(null);
        if (TextUtils.isEmpty(image)) {
            return;
        }
        final Context app = getContext().getApplicationContext();
        // Glide's get() blocks, so the fetch runs off the main thread; a share tapped before it
        // ends goes out without a thumbnail.
        AppOperator.runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decoded to a 100 by 100 px bitmap.
                    Bitmap thumb = Glide.with(app).load(image).asBitmap().into(100, 100).get();
                    // If setImage ran again meanwhile, this check stops a slower earlier fetch
                    // from replacing the newer thumbnail.
                    if (image.equals(mShare.getImageUrl())) {
                        mShare.setThumbBitmap(thumb);
                    }
                } catch (Exception e) {
                    // shared without a thumbnail (the app icon is used)
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_wechat) {
            OpenBuilder.with(mActivity).useWechat("YOUR_WECHAT_APP_ID").shareSession(mShare, this);
        } else if (id == R.id.share_moments) {
            OpenBuilder.with(mActivity).useWechat("YOUR_WECHAT_APP_ID").shareTimeLine(mShare, this);
        } else if (id == R.id.share_qq) {
            OpenBuilder.with(mActivity).useTencent("YOUR_TENCENT_APP_ID").share(mShare, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                }

                @Override
                public void onError(UiError error) {
                    onFailed();
                }

                @Override
                public void onCancel() {
                }
            }, this);
        } else if (id == R.id.share_weibo) {
            OpenBuilder.with(mActivity).useWeibo("YOUR_WEIBO_APP_KEY").share(mShare, this);
        } else if (id == R.id.share_copy) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The url is copied as plain text, with the title as the clip's label.
            cm.setPrimaryClip(ClipData.newPlainText(mShare.getTitle(), mShare.getUrl()));
            Toast.makeText(getContext(), R.string.widget_share_copied, Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch; the platform call has already been handed off.
        dismiss();
    }

    @Override
    public void onFailed() {
        // The QQ listener's onError also calls this, so each platform's failure ends in this
        // toast.
        Toast.makeText(getContext(), R.string.widget_share_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        // handed to the platform app, which shows the rest
    }
}
