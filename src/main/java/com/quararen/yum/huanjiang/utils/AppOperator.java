package com.quararen.yum.huanjiang.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on one shared pool. Callers post UI work back themselves.
 */
public class AppOperator {
    private static ExecutorService sExecutor;

    public static synchronized void runOnThread(Runnable runnable) {
        if (sExecutor == null) {
            sExecutor = Executors.newCachedThreadPool();
        }
        sExecutor.execute(runnable);
    }
}
