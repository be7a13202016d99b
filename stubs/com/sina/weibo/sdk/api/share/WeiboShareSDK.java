// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served). There is no Weibo app
// here: a registered app's request with text is taken, as Weibo takes it for posting.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean mRegistered;

            @Override
            public boolean registerApp() {
                mRegistered = !TextUtils.isEmpty(appKey);
                return mRegistered;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return mRegistered && request.multiMessage != null && request.multiMessage.textObject != null
                        && !TextUtils.isEmpty(request.multiMessage.textObject.text);
            }
        };
    }
}
