/*
 * Declares one callback, onFragmentPause, for pausing a fragment from outside.
 */
package com.quararen.yum.huanjiang.module.video;

/**
 * fragment的生命周期监听
 */
public interface FragmentLifecycle {
    public void onFragmentPause();
}
