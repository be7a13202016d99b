/*
 * Presenter contract for the splash screen: first-open check and destroy cleanup.
 */
package com.quararen.yum.huanjiang.module.start;

/**
 * P层接口
 */
public interface SplashPresenter {
    public void onDestroy();
    public void isFirstOpen(boolean checkPermission);
}
