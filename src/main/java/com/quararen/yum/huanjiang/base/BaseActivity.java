/*
 * Base screen that keeps a single wait dialog per activity and registers itself with AppManager
 * for its lifetime. showProgress, showWaitDialog, hideProgress and hideWaitDialog all share the
 * one mWaitDialog field: it is built on first use, reused while it lives, and dropped when hidden,
 * so the next show builds a fresh one. onDestroy closes any showing dialog before the activity
 * goes away.
 */
package com.quararen.yum.huanjiang.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.AppManager;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.utils.DialogHelper;

import butterknife.ButterKnife;

/**
 * onCreate sets getContentView(), binds the views, then runs initWidget() and initData().
 * The views stay bound through onDestroy, also after super.onDestroy().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BasePresenter mPresenter;
    private ProgressDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the content view is set, so AppManager.currentActivity() already
        // returns this screen while its widgets and data are being set up.
        AppManager.getAppManager().addActivity(this);
        setContentView(getContentView());
        ButterKnife.bind(this);
        initWidget();
        initData();
    }

    protected abstract int getContentView();

    protected void initWidget() {
    }

    protected void initData() {
    }

    public Context getContext() {
        return this;
    }

    /**
     * Puts f into the container, replacing what was there.
     */
    protected void addFragment(int containerId, Fragment f) {
        // commitAllowingStateLoss goes ahead even after the state has been saved; the change may
        // then be missing when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, f).commitAllowingStateLoss();
    }

    protected void showToast(String msg) {
        BaseApplication.showToast(msg);
    }

    protected void showProgress() {
        showProgress(getString(R.string.utils_loading));
    }

    /**
     * Shows the one wait dialog of this screen with msg.
     */
    protected void showProgress(String msg) {
        // A closing screen gets no dialog; showWaitDialog then returns whatever mWaitDialog
        // already held, which may be null.
        if (isFinishing()) return;
        // Built once and kept, so repeated calls only change the message of the same dialog
        // instead of stacking new ones.
        if (mWaitDialog == null) mWaitDialog = DialogHelper.getProgressDialog(this);
        mWaitDialog.setMessage(msg);
        mWaitDialog.show();
    }

    protected void hideProgress() {
        hideWaitDialog();
    }

    protected ProgressDialog showWaitDialog(int resId) {
        showProgress(getString(resId));
        return mWaitDialog;
    }

    /**
     * Safe when nothing is showing.
     */
    protected void hideWaitDialog() {
        // The field is cleared before cancelling, so a failing cancel still leaves the screen free
        // to build a new dialog next time.
        ProgressDialog dialog = mWaitDialog;
        mWaitDialog = null;
        if (dialog != null) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                // Logged rather than thrown, so a failure here cannot stop onDestroy from running
                // on.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy() so the dialog never outlives its window.
        hideWaitDialog();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
