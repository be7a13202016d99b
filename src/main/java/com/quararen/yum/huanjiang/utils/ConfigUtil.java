package com.quararen.yum.huanjiang.utils;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * App config from OtherApi.getConfig(), cached by CacheManager under KEY_CONFIG (the whole
 * ConfigBean: {"code":1,"msg":"..","data":{"main_color":"#RRGGBB",..}}). Read as a JSON tree so
 * only the fields used here matter.
 */
public class ConfigUtil {
    public static final String KEY_CONFIG = "KEY_CONFIG";
    private static JsonObject sConfig;

    /**
     * The cached config's "data" object (null when none is cached). reload re-reads the file even
     * when it was already loaded.
     */
    public static synchronized JsonObject getConfigCache(Context context, boolean reload) {
        if (sConfig == null || reload) {
            JsonObject bean = CacheManager.readFromJson(context, KEY_CONFIG, JsonObject.class);
            JsonElement data = bean == null ? null : bean.get("data");
            sConfig = data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
        }
        return sConfig;
    }

    /**
     * The configured main colour as ARGB, 0 when none is configured or it cannot be parsed.
     */
    public static int getMainColor(Context context) {
        JsonObject config = getConfigCache(context, false);
        JsonElement color = config == null ? null : config.get("main_color");
        if (color == null || !color.isJsonPrimitive()) {
            return 0;
        }
        try {
            if (color.getAsJsonPrimitive().isNumber()) {
                return color.getAsInt();
            }
            String s = color.getAsString().trim();
            return s.isEmpty() ? 0 : Color.parseColor(s.startsWith("#") ? s : "#" + s);
        } catch (Exception e) {
            return 0;
        }
    }
}
