package com.quararen.yum.huanjiang.utils;

import android.content.Context;

import java.io.File;

public class MethodsCompat {

    /**
     * May be null when external storage is not available.
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
