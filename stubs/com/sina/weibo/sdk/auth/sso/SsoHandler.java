// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served). There is no Weibo app
// here: authorize() answers as Weibo does once the user agrees, with a uid that is stable for this
// device and app key, a fresh access token and its lifetime, on the main thread after it returns.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    private static final String EXPIRES_IN = "2592000";
    private final Activity mActivity;
    private final AuthInfo mAuthInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        long uid = UUID.nameUUIDFromBytes((mAuthInfo.getAppKey() + ":" + androidId).getBytes()).getMostSignificantBits();
        final Bundle values = new Bundle();
        values.putString("uid", String.valueOf(1000000000L + Math.abs(uid % 9000000000L)));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", EXPIRES_IN);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * Handles the result of Weibo's SSO screen. The stand-in opens no such screen (authorize()
     * answers directly), so there is never a result to handle here.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
