package com.quararen.yum.huanjiang;

import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

import server.NewsServer;

/**
 * Base of the job tests: one stub news server per test JVM, started before the app's Network
 * class reads its roots from the system properties.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ServerTestCase {
    protected static final NewsServer SERVER;

    static {
        try {
            SERVER = NewsServer.start(0);
            SERVER.setSystemProperties();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Runs the main looper until the condition holds (network calls answer on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                if (condition.call()) return;
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(30);
        }
    }
}
