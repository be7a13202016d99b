package com.quararen.yum.huanjiang.utils;

/**
 * The name UpdateDataService uses for FileUtil.
 */
public class FileUtils extends FileUtil {
}
