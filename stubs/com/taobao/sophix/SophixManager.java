// Stand-in for Alibaba Sophix hot-fix (com.taobao.sophix, not served). There is no patch
// server or patch store here: initialize() finds no local patch to load, so the listener is never
// told of a load; with debug on it logs that.
package com.taobao.sophix;

import android.app.Application;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public final class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();
    private Application mContext;
    private String mAppVersion;
    private String mIdSecret, mAppSecret, mRsaSecret;
    private boolean mDebug, mFullLog, mInitialized;
    private PatchLoadStatusListener mListener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        mContext = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        mAppVersion = appVersion;
        return this;
    }

    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        mIdSecret = idSecret;
        mAppSecret = appSecret;
        mRsaSecret = rsaSecret;
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        mDebug = enable;
        return this;
    }

    public SophixManager setEnableFullLog() {
        mFullLog = true;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        mListener = listener;
        return this;
    }

    public void initialize() {
        if (mContext == null) throw new IllegalStateException("setContext must come before initialize");
        mInitialized = true;
        if (mDebug || mFullLog) Log.d("Sophix", "initialize: app version " + mAppVersion + ", no local patch to load");
    }
}
