package com.quararen.yum.huanjiang.module.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Update-check settings and the device id, in one preferences file named at init.
 * show_update: whether update prompts are shown; update_version: the version they were turned
 * off for.
 */
public class OSCSharedPreference {
    private static OSCSharedPreference sInstance;
    private final SharedPreferences mSp;

    private OSCSharedPreference(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String name) {
        sInstance = new OSCSharedPreference(context.getApplicationContext(), name);
    }

    public static OSCSharedPreference getInstance() {
        return sInstance;
    }

    public String getDeviceUUID() {
        return mSp.getString("device_uuid", "");
    }

    public void putDeviceUUID(String uuid) {
        mSp.edit().putString("device_uuid", uuid).apply();
    }

    public boolean hasShowUpdate() {
        return mSp.getBoolean("show_update", true);
    }

    public void putShowUpdate(boolean show) {
        mSp.edit().putBoolean("show_update", show).apply();
    }

    public int getUpdateVersion() {
        return mSp.getInt("update_version", 0);
    }

    public void putUpdateVersion(int version) {
        mSp.edit().putInt("update_version", version).apply();
    }
}
