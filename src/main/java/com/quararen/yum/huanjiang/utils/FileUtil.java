package com.quararen.yum.huanjiang.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File helpers; FileUtils is the same class under the other name callers use.
 */
public class FileUtil {

    /**
     * Total bytes of the files under dir; null or missing gives 0.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }

    /**
     * e.g. 512B, 12.30KB, 4.56MB, 1.20GB.
     */
    public static String formatFileSize(long bytes) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / 1048576.0) + "MB";
        }
        return df.format(bytes / 1073741824.0) + "GB";
    }

    /**
     * True when the folder holds no file at any depth. A missing folder counts as empty.
     */
    public static boolean isEmptyFolder(String path) {
        File dir = path == null ? null : new File(path);
        return dir == null || !dir.isDirectory() || !hasFile(dir);
    }

    private static boolean hasFile(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() || hasFile(f)) {
                    return true;
                }
            }
        }
        return false;
    }
}
