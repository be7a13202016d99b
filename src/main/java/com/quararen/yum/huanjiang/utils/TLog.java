package com.quararen.yum.huanjiang.utils;

import android.util.Log;

/**
 * android.util.Log with one switch for the info/debug lines; errors are always logged.
 */
public class TLog {
    public static boolean DEBUG = true;
    private static final String TAG = "huanjiang";

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
