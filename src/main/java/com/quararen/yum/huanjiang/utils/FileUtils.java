package com.quararen.yum.huanjiang.utils;

/**
 * The name UpdateLaunchService uses for FileUtil.
 */
public class FileUtils extends FileUtil {
}
