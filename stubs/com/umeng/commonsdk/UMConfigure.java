// Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served): keeps the app key and push
// secret that PushAgent registers with.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean sLogEnabled;
    private static String sAppKey;
    private static String sPushSecret;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sPushSecret = pushSecret;
        if (sLogEnabled) Log.i("UMConfigure", "init appkey=" + appKey + " channel=" + channel);
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getPushSecret() {
        return sPushSecret;
    }
}
