package com.quararen.yum.huanjiang;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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
}
