// Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi, not served). The channel works
// only through the maker's own push service, which is not here, so nothing is registered.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public final class MiPushRegistar {
    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.i("agoo", "Xiaomi push channel: no Xiaomi push service on this device, not registered");
    }
}
