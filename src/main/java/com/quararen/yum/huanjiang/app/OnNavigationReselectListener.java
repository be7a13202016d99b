package com.quararen.yum.huanjiang.app;

import android.os.Handler;
import android.support.v4.app.Fragment;

/**
 * 导航标签被再次选中时的回调
 */
public interface OnNavigationReselectListener {

    /**
     * 再次点击后的动作
     */
    void onReselect(Fragment fragment, Handler handler);
}
