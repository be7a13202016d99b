// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo, not served). The channel works
// only through the maker's own push service, which is not here, so nothing is registered.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
        Log.i("agoo", "vivo push channel: no vivo push service on this device, not registered");
    }
}
