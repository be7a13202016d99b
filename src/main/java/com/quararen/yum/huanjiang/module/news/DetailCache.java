/*
 * Stores article details as JSON files named by article id under the app cache directory, once
 * init has set the folder. Before init, reads return null and writes do nothing. readCache and
 * addCache are synchronized on the class, so a write and its trimming cannot overlap a read.
 */
package com.quararen.yum.huanjiang.module.news;

import android.content.Context;

import com.google.gson.Gson;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Articles last opened, kept as JSON files (one per article id) so a detail screen can show the
 * article at once, and offline, before the network answers. Keeps the MAX most recent.
 */
public class DetailCache {
    private static final int MAX = 50;
    private static File sDir;

    public static void init(Context context) {
        sDir = new File(context.getCacheDir(), "detail_cache");
        sDir.mkdirs();
    }

    public static synchronized NewsDetail readCache(int id) {
        File file = sDir == null ? null : new File(sDir, String.valueOf(id));
        if (file == null || !file.exists()) {
            return null;
        }
        // An unreadable or malformed file is deleted, so the next read finds nothing and returns
        // null instead of failing on the same file again.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(reader, NewsDetail.class);
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    public static synchronized void addCache(NewsDetail bean) {
        if (sDir == null || bean == null || bean.getData() == null) {
            return;
        }
        sDir.mkdirs();
        File file = new File(sDir, String.valueOf(bean.getData().getId()));
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(bean, writer);
        } catch (Exception e) {
            // A half-written file is removed rather than left to be read later.
            file.delete();
            return;
        }
        File[] files = sDir.listFiles();
        if (files != null && files.length > MAX) {
            // Files are sorted newest first by modification time, so everything from index MAX on
            // is older; e.g. 52 files lose the two oldest.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (int i = MAX; i < files.length; i++) {
                files[i].delete();
            }
        }
    }
}
