// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): the app's sign-in settings;
// the stand-in uses only the app key.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String mAppKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
