package com.quararen.yum.huanjiang.utils;

public class CommonUtils {

    /**
     * A new instance of the fully qualified class, or null when it cannot be made.
     */
    public static Object getClassByName(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            TLog.error("getClassByName " + className + ": " + e);
            return null;
        }
    }
}
