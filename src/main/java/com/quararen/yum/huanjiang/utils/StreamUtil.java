/*
 * Copies one file's bytes to another with plain streams and reports success as a boolean.
 */
package com.quararen.yum.huanjiang.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    /**
     * Copies src to dst; false (and no partial dst left) on any failure.
     */
    public static boolean copyFile(File src, File dst) {
        // Try-with-resources closes both streams before the catch block runs, so the delete acts
        // on a closed file.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                // Only n bytes are written, because the last read may fill just part of the
                // buffer.
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            dst.delete();
            return false;
        }
    }
}
