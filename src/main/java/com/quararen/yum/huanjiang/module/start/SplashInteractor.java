/*
 * Splash entry contract: enterInto reports through the listener a first open, a later open, or
 * that content should show.
 */
package com.quararen.yum.huanjiang.module.start;

/**业务**/
public interface SplashInteractor {
    public interface OnEnterIntoFinishListener{
        public void isFirstOpen();
        public void isNotFirstOpen();
        public void showContentView();
    }

    public void enterInto(boolean checkPermission, OnEnterIntoFinishListener onEnterIntoFinishListener);
}
