package com.quararen.yum.huanjiang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * One object per class, stored as JSON under the class name.
 */
public class SharedPreferencesHelper {
    private static final String SP_NAME = "shared_preferences_helper";
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored object, or null when none is stored.
     */
    public static <T> T loadFormSource(Context context, Class<T> cls) {
        String json = sp(context).getString(cls.getName(), null);
        try {
            return json == null ? null : GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T load(Context context, Class<T> cls) {
        return loadFormSource(context, cls);
    }

    /**
     * True when written to disk.
     */
    public static boolean save(Context context, Object obj) {
        return obj != null && sp(context).edit().putString(obj.getClass().getName(), GSON.toJson(obj)).commit();
    }

    public static boolean remove(Context context, Class<?> cls) {
        return sp(context).edit().remove(cls.getName()).commit();
    }
}
