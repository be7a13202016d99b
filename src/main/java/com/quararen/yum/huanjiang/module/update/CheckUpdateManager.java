/*
 * Runs one version check per checkUpdate call. It optionally shows a wait dialog, fetches the
 * version off the main thread, then compares the server code with the installed one and with the
 * muted version stored in OSCSharedPreference. Toasts appear only for manual checks.
 */
package com.quararen.yum.huanjiang.module.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.VersionBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.DialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the newest version and opens UpdateActivity when it is newer than the
 * installed one. An automatic check stays quiet otherwise, and also for a version the user chose
 * not to be told about again; a manual check always shows the prompt or says what it found.
 */
public class CheckUpdateManager {
    private Context mContext;
    private boolean mShowWaitDialog;
    /**
     * Created per check only when mShowWaitDialog is set, and cleared after each result.
     */
    private ProgressDialog mWaitDialog;

    public CheckUpdateManager(Context context, boolean showWaitDialog) {
        mContext = context;
        mShowWaitDialog = showWaitDialog;
    }

    public void checkUpdate(final boolean isManual) {
        if (mShowWaitDialog) {
            mWaitDialog = DialogHelper.getProgressDialog(mContext, mContext.getString(R.string.update_checking));
            mWaitDialog.show();
        }
        Network.getOtherApi().getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionBean>() {
                    @Override
                    public void accept(VersionBean bean) throws Exception {
                        hideWaitDialog();
                        VersionBean.DataBean data = bean.getData();
                        if (bean.getCode() != 1 || data == null) {
                            tell(isManual, R.string.update_check_failed);
                            return;
                        }
                        OSCSharedPreference sp = OSCSharedPreference.getInstance();
                        // Muted only when prompts were turned off and the server version is not
                        // above the one they were turned off for. For example, with update_version
                        // 12, server 12 is muted and server 13 is not.
                        boolean muted = !sp.hasShowUpdate() && data.getVersion_code() <= sp.getUpdateVersion();
                        // For example, installed 10 and server 12 with muted false: the prompt
                        // opens. With installed 12, a manual check toasts "newest" and an
                        // automatic one does nothing.
                        if (data.getVersion_code() <= installedVersion()) {
                            tell(isManual, R.string.update_newest);
                        } else if (isManual || !muted) {
                            UpdateActivity.show(mContext, data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        tell(isManual, R.string.update_check_failed);
                    }
                });
    }

    /**
     * Falls back to 0 when the package lookup fails, so any positive server version then counts as
     * newer.
     */
    private int installedVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void tell(boolean isManual, int resId) {
        if (isManual) {
            Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception from dismiss is printed and swallowed so the result is still handled; the
     * field is cleared so the next check builds a new dialog.
     */
    private void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            try {
                mWaitDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mWaitDialog = null;
    }
}
