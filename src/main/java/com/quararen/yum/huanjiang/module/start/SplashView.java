/*
 * View contract for the splash screen: set up content or navigate onward.
 */
package com.quararen.yum.huanjiang.module.start;

/**
 * V层
 */
public interface SplashView {
    public void initContentView();
    public void startWelcomeGuideActivity();
    public void startHomeActivity();
}
