/*
 * Stores and reads single settings in the private "share_data" preferences file. The typed
 * SharedPreferences call is chosen from the runtime type of the value on put, or of the default on
 * get. Both go through sp(), so a key written by put reads back through get when the default has
 * the same type.
 */
package com.quararen.yum.huanjiang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings in one preferences file. The stored type follows the value's type.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Boolean, Integer, Long and Float get their own typed slot; Double and any other non-null
        // object fall to the last branch and are stored as toString().
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so an
        // immediate get already sees the new value.
        editor.apply();
    }

    /**
     * The stored value, read as the default's type; the default when absent.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, null included, reads a string. For example, put(ctx, "k", 1.5d)
        // stores "1.5", and get(ctx, "k", 0.0d) returns that String, not a Double.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
