// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo, not served). The channel works
// only through the maker's own push service, which is not here, so nothing is registered.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
        Log.i("agoo", "OPPO push channel: no OPPO push service on this device, not registered");
    }
}
