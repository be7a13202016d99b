/*
 * Stores objects as UTF-8 JSON files under getFilesDir() with one shared Gson and reads them back
 * as one class or as a List of an element class. Both reads go through read, and read and
 * saveToJson are static synchronized on the same class, so in one process a read never overlaps a
 * write. A failed save deletes the file, so a later read gets null, not partial JSON.
 */
package com.quararen.yum.huanjiang.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON file cache in the app's files dir. Names are normalised to end in ".json", so "a" and
 * "a.json" are the same entry. Reads give null when the entry is missing or unreadable.
 */
public class CacheManager {
    private static final Gson GSON = new Gson();

    private static File file(Context context, String name) {
        return new File(context.getFilesDir(), name.endsWith(".json") ? name : name + ".json");
    }

    public static <T> T readFromJson(Context context, String name, Class<T> cls) {
        return read(context, name, cls);
    }

    public static <T> List<T> readListJson(Context context, String name, Class<T> elementCls) {
        // TypeToken.getParameterized builds List<elementCls> at runtime, so Gson creates elements
        // of that class rather than generic maps.
        return read(context, name, TypeToken.getParameterized(List.class, elementCls).getType());
    }

    public static synchronized boolean saveToJson(Context context, String name, Object obj) {
        File f = file(context, name);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8")) {
            GSON.toJson(obj, w);
            return true;
        } catch (Exception e) {
            f.delete();
            return false;
        }
    }

    private static synchronized <T> T read(Context context, String name, Type type) {
        File f = file(context, name);
        if (!f.isFile()) {
            return null;
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
            return GSON.fromJson(r, type);
        } catch (Exception e) {
            return null;
        }
    }
}
