package com.quararen.yum.huanjiang.utils;

import android.content.Context;
import android.content.res.Resources;

public class UiUtil {

    /**
     * Status bar height in px (24dp when the system does not say).
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : Math.round(24 * res.getDisplayMetrics().density);
    }
}
