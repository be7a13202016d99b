/*
 * Saves and reads an int scroll position in one preferences file keyed by type and id.
 */
package com.quararen.yum.huanjiang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reading position (scrollY) per content id and type.
 */
public class ReadedIndexCacheManager {
    private static final String SP_NAME = "readed_index_cache";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveIndex(Context context, long id, int type, int index) {
        // The key is type, an underscore, then id, so type 2 and id 15 give 2_15; apply() writes
        // asynchronously.
        sp(context).edit().putInt(type + "_" + id, index).apply();
    }

    /**
     * 0 when nothing was saved.
     */
    public static int getIndex(Context context, long id, int type) {
        return sp(context).getInt(type + "_" + id, 0);
    }
}
