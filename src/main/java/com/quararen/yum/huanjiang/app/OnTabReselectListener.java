/*
 * Callback for a tab clicked again while already selected; receives a Handler.
 */
package com.quararen.yum.huanjiang.app;

import android.os.Handler;

public interface OnTabReselectListener {
    /**
     * 标签再次点击后的动作
     */
    void onTabReselect(Handler handler);
}
