/*
 * Builds per-platform sign-in and share requests from a Share. with() keeps the activity, and each
 * useXxx call makes a new operator that creates its own SDK handle. Most methods pass the SDK's
 * accept result through report to the Callback. Some paths report differently: QQ sign-in counts
 * only a return value of 0 as accepted, QQ share reports success unconditionally, and Weibo
 * sign-in takes no Callback. Every share method reports onFailed at once when the Share is null.
 */
package com.quararen.yum.open.factory;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.quararen.yum.open.bean.Share;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Starts QQ, WeChat and Weibo sign-in and sharing: OpenBuilder.with(activity).useXxx(appId)...
 * Callback tells whether the request was handed to the platform (onSuccess) or could not be
 * (onFailed, e.g. no Share); the platform's own answer goes to the platform listener, or for
 * WeChat to wxapi.WXEntryActivity.
 */
public final class OpenBuilder {
    /** State of a WeChat sign-in request; WXEntryActivity acts only on answers carrying it. */
    private static final String WECHAT_LOGIN_STATE = "wechat_login";
    /**
     * This redirect is passed to AuthInfo in the Weibo sign-in.
     */
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private final Activity mActivity;

    private OpenBuilder(Activity activity) {
        mActivity = activity;
    }

    public static OpenBuilder with(Activity activity) {
        return new OpenBuilder(activity);
    }

    public TencentOperator useTencent(String appId) {
        return new TencentOperator(mActivity, appId);
    }

    public WechatOperator useWechat(String appId) {
        return new WechatOperator(mActivity, appId);
    }

    public WeiboOperator useWeibo(String appKey) {
        return new WeiboOperator(mActivity, appKey);
    }

    public interface Callback {
        void onFailed();

        void onSuccess();
    }

    /**
     * A true result calls onSuccess and false calls onFailed; the callback must not be null.
     */
    private static void report(boolean handedOver, Callback callback) {
        if (handedOver) callback.onSuccess();
        else callback.onFailed();
    }

    public static final class TencentOperator {
        private final Activity mActivity;
        private final Tencent mTencent;

        TencentOperator(Activity activity, String appId) {
            mActivity = activity;
            mTencent = Tencent.createInstance(appId, activity);
        }

        /** The sign-in result goes to listener; the returned Tencent keeps the session. */
        public Tencent login(IUiListener listener, Callback callback) {
            // The Tencent instance is returned whatever login returned.
            report(mTencent.login(mActivity, "all", listener) == 0, callback);
            return mTencent;
        }

        public void share(Share share, IUiListener listener, Callback callback) {
            if (share == null) {
                callback.onFailed();
                return;
            }
            Bundle params = new Bundle();
            // Share fields go in unchanged, so a null field is put as null.
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, share.getTitle());
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, share.getContent());
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, share.getUrl());
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, share.getImageUrl());
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, share.getAppName());
            mTencent.shareToQQ(mActivity, params, listener);
            // shareToQQ gives back no result, so success is reported as soon as it is called.
            callback.onSuccess();
        }
    }

    public static final class WechatOperator {
        private final Activity mActivity;
        private final IWXAPI mApi;

        WechatOperator(Activity activity, String appId) {
            mActivity = activity;
            // Each operator registers the app id again with the new IWXAPI.
            mApi = WXAPIFactory.createWXAPI(activity, appId, true);
            mApi.registerApp(appId);
        }

        /** The authorisation code arrives in wxapi.WXEntryActivity. */
        public void login(Callback callback) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = WECHAT_LOGIN_STATE;
            report(mApi.sendReq(req), callback);
        }

        /** To a chat. */
        public void shareSession(Share share, Callback callback) {
            share(share, SendMessageToWX.Req.WXSceneSession, callback);
        }

        /** To Moments. */
        public void shareTimeLine(Share share, Callback callback) {
            share(share, SendMessageToWX.Req.WXSceneTimeline, callback);
        }

        private void share(Share share, int scene, Callback callback) {
            if (share == null) {
                callback.onFailed();
                return;
            }
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(share.getUrl()));
            message.title = share.getTitle();
            message.description = share.getContent();
            // The thumbnail is taken from the bitmap first, then decoded from bitmapResID when
            // that is non-zero. If the bitmap is null and the id is 0, the message has no
            // thumbnail.
            Bitmap thumb = share.getThumbBitmap();
            if (thumb == null && share.getBitmapResID() != 0) {
                thumb = BitmapFactory.decodeResource(mActivity.getResources(), share.getBitmapResID());
            }
            if (thumb != null) message.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds makes the transaction differ between calls.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            req.scene = scene;
            report(mApi.sendReq(req), callback);
        }
    }

    public static final class WeiboOperator {
        private final Activity mActivity;
        private final String mAppKey;

        WeiboOperator(Activity activity, String appKey) {
            mActivity = activity;
            mAppKey = appKey;
        }

        /** The token arrives in listener; the caller passes activity results to the handler. */
        public SsoHandler login(WeiboAuthListener listener) {
            SsoHandler handler = new SsoHandler(mActivity, new AuthInfo(mActivity, mAppKey, WEIBO_REDIRECT_URL, "all"));
            handler.authorize(listener);
            return handler;
        }

        /** Posts the title and link. */
        public void share(Share share, Callback callback) {
            if (share == null) {
                callback.onFailed();
                return;
            }
            // A new API is created and registered on each share call.
            IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(mActivity, mAppKey);
            api.registerApp();
            TextObject text = new TextObject();
            // Concatenates title, one space and link; for example, a title of Flood and a URL of
            // /n/1 give "Flood /n/1".
            text.text = share.getTitle() + " " + share.getUrl();
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = text;
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.multiMessage = message;
            report(api.sendRequest(mActivity, request), callback);
        }
    }
}
