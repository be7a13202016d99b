// Stand-in for the Umeng push SDK (com.umeng.message, not served). register() succeeds once
// UMConfigure.init has given an app key and push secret, with a device token that is stable for
// this device and app key; the answer arrives on the main thread after the call returns.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context mContext;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent(context);
        return sInstance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String appKey = UMConfigure.getAppKey();
        final boolean configured = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(UMConfigure.getPushSecret());
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = UUID.nameUUIDFromBytes((appKey + ":" + mContext.getPackageName() + ":" + androidId).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configured) callback.onSuccess(token);
                else callback.onFailure("-1", "UMConfigure.init with an app key and push secret is needed first");
            }
        });
    }
}
