// Stand-in for Umeng's Meizu push channel (org.android.agoo.mezu, not served). The channel works
// only through the maker's own push service, which is not here, so nothing is registered.
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public final class MeizuRegister {
    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.i("agoo", "Meizu push channel: no Meizu push service on this device, not registered");
    }
}
