// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei, not served). The channel works
// only through the maker's own push service, which is not here, so nothing is registered.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Context context) {
        Log.i("agoo", "Huawei push channel: no Huawei push service on this device, not registered");
    }
}
