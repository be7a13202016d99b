/*
 * Stub application that sets up Sophix patch loading before the real application starts.
 * attachBaseContext installs MultiDex and then configures and initializes SophixManager with this
 * package's version name. The load listener only logs codes 1 and 12. The nested class's
 * @SophixEntry annotation names BaseApplication as the real application.
 */
package com.quararen.yum.huanjiang.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.quararen.yum.huanjiang.utils.TLog;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // Fallback used when the package lookup throws; the exception is swallowed, so
        // initialization still proceeds with this version.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    // Codes other than 1 and 12 are ignored without logging.
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            TLog.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            TLog.i(TAG, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }

    @SophixEntry(BaseApplication.class)
    static class RealApplicationStub {
    }
}
