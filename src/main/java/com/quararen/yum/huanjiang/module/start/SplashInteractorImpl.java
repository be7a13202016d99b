package com.quararen.yum.huanjiang.module.start;

import android.content.Context;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.utils.SPUtils;

/**
 * Decides the launch path from the stored agreement. A first open is one where the user has not yet
 * accepted the service agreement and privacy policy.
 */
public class SplashInteractorImpl implements SplashInteractor {
    private static final String KEY_AGREE = "agree_agreement";
    private Context mContext;

    public SplashInteractorImpl(Context context) {
        mContext = context;
    }

    /**
     * Without checkPermission: later opens go home, a first open shows the agreement. With it (the
     * user has just accepted): the acceptance is stored, the SDKs start, and the first-open path
     * (permissions, then the guide) follows.
     */
    @Override
    public void enterInto(boolean checkPermission, OnEnterIntoFinishListener listener) {
        if (checkPermission) {
            SPUtils.put(mContext, KEY_AGREE, true);
            ((BaseApplication) mContext.getApplicationContext()).performInitialization();
            listener.isFirstOpen();
        } else if ((boolean) SPUtils.get(mContext, KEY_AGREE, false)) {
            listener.isNotFirstOpen();
        } else {
            listener.showContentView();
        }
    }
}
