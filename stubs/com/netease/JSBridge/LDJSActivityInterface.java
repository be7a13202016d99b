// Stand-in for the NetEase LDJSBridge (com.netease.JSBridge, not served): gives plugins the
// activity that shows the page.
package com.netease.JSBridge;

import android.app.Activity;

public interface LDJSActivityInterface {
    Activity getActivity();
}
