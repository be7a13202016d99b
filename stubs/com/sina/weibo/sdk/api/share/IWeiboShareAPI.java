// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** False when the request cannot be handed to Weibo. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
