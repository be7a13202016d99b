/*
 * Keeps the checkPermission flag from the last request and uses it when the interactor calls back.
 * It forwards each outcome to the view only while the view is still attached.
 */
package com.quararen.yum.huanjiang.module.start;

/**
 * Passes the interactor's launch decision to the splash view.
 */
public class SplashPresenterImpl implements SplashPresenter, SplashInteractor.OnEnterIntoFinishListener {
    private SplashView mView;
    private SplashInteractor mInteractor;
    private boolean mCheckPermission;

    public SplashPresenterImpl(SplashView view, SplashInteractor interactor) {
        mView = view;
        mInteractor = interactor;
    }

    @Override
    public void isFirstOpen(boolean checkPermission) {
        // Stored before enterInto because the interactor calls isFirstOpen() back synchronously
        // and that callback reads the flag.
        mCheckPermission = checkPermission;
        mInteractor.enterInto(checkPermission, this);
    }

    /**
     * With checkPermission the guide opens only through the permission request; the dispatcher
     * then calls startWelcomeGuideActivity itself.
     */
    @Override
    public void isFirstOpen() {
        if (mView == null) return;
        if (mCheckPermission && mView instanceof SplashActivity) {
            SplashActivityPermissionsDispatcher.startWelcomeGuideActivityWithCheck((SplashActivity) mView);
        } else {
            mView.startWelcomeGuideActivity();
        }
    }

    @Override
    public void isNotFirstOpen() {
        if (mView != null) mView.startHomeActivity();
    }

    @Override
    public void showContentView() {
        if (mView != null) mView.initContentView();
    }

    @Override
    public void onDestroy() {
        // After this, every callback is ignored, so a late answer cannot reach a destroyed
        // activity.
        mView = null;
    }
}
