package com.quararen.yum.huanjiang;

import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.gson.Gson;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.module.account.AccountHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.net.SocketPermission;
import java.net.UnknownHostException;
import java.security.Permission;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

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
        blockOutsideAddresses();
        try {
            SERVER = NewsServer.start(0);
            SERVER.setSystemProperties();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Tests may reach loopback only. The real Bugly SDK, started when the agreement is accepted,
     * posts to its own server from a thread of its own: every resolve or connect to another host
     * fails here as on a machine without network (UnknownHostException), before any DNS query.
     */
    private static void blockOutsideAddresses() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
                if (p instanceof SocketPermission && !p.getName().replaceAll(":[^:\\]]*$", "")
                        .matches("localhost|127\\..*|\\[(::1|0:0:0:0:0:0:0:1)]")) {
                    System.err.println("Blocked outside address " + p.getName() + " (" + Thread.currentThread().getName() + ")");
                    ServerTestCase.<RuntimeException>sneaky(new UnknownHostException(p.getName()));
                }
            }

            @Override
            public void checkPermission(Permission p, Object context) {
                checkPermission(p);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneaky(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * The signed-in account, the WeChat binding flag and ButterKnife's click debouncer are statics
     * that outlive Robolectric's reset: every test starts signed out with clicks armed, on a device
     * of its own (the sign-in stand-ins name the user after the device). So is Glide (with its
     * application-wide loader), whose image loads would wait for an answer that the reset dropped
     * from the main looper.
     */
    @Before
    @After
    public void resetAppState() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        AccountHelper.logout();
        BaseApplication.isLoginWeChatAndBind = false;
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
    }

    /** Runs the main looper until the condition holds (network calls answer on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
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

    /** Binds the list's row h to another item (JSON as the server sends it), as the list does when it reuses the row. */
    @SuppressWarnings("unchecked")
    protected static <T> void rebind(RecyclerView list, RecyclerView.ViewHolder h, Class<T> type, String item) {
        BaseRecyclerAdapter<T> a = (BaseRecyclerAdapter<T>) list.getAdapter();
        a.getItems().set(a.getIndex(h.getAdapterPosition()), new Gson().fromJson(item, type));
        a.onBindViewHolder(h, h.getAdapterPosition());
    }
}
