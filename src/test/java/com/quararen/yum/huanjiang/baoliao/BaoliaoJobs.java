/*
 * Shared helpers for the report, detail and browser tests, all run against the stub server from
 * ServerTestCase. login registers a new number with direct HTTP calls, then signs in through the
 * real login screen, so the app holds the session the tests act under. next and toast first run
 * pending main-thread work. publish runs the background publisher service by hand and reads its
 * notification, while tab, page and row find the fragment, list or row a test looks at.
 */
package com.quararen.yum.huanjiang.baoliao;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.ServerTestCase;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.service.ServerTaskService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the report, inquiry and browser job tests share. */
public abstract class BaoliaoJobs extends ServerTestCase {
    /**
     * Counts login calls so numbers made within the same 10 ms still differ.
     */
    private static int seq;

    /** Registers a fresh user on the server and signs in through the login screen; gives the phone number. */
    static String login() throws Exception {
        // 137 plus 8 digits: the time in 10 ms units plus 7919 per earlier call, cut to 8 digits
        // by % 100000000. For example, a time ending in 00000123 on the third call (seq 2) adds
        // 15838 and gives 13700015961.
        String m = String.format("137%08d", (System.currentTimeMillis() / 10 + seq++ * 7919) % 100000000);
        // Requests a code so SERVER.smsCode has one to hand to the register call.
        post("api/sms/send?mobile=" + m);
        post("api/user/register?password=secret1&mobile=" + m + "&captcha=" + SERVER.smsCode(m));
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) l.findViewById(R.id.et_username)).setText(m);
        ((TextView) l.findViewById(R.id.et_password)).setText("secret1");
        l.findViewById(R.id.btn_login).performClick();
        // Waits for the server's answer to mark the account as logged in.
        waitUntil(AccountHelper::isLogin);
        return m;
    }

    /** The body the stub server answers for path (a POST when post is set). */
    static byte[] call(String path, boolean post) throws Exception {
        // Paths that start with http are used as given; all others are resolved against the
        // server's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : SERVER.baseUrl() + path).openConnection();
        if (post) c.setRequestMethod("POST");
        // getInputStream throws an IOException on an error status, so a failed call fails the
        // test; try-with-resources closes the stream.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // Copies the body one byte at a time until read returns -1.
            for (int n; (n = in.read()) >= 0; ) b.write(n);
            return b.toByteArray();
        }
    }

    /**
     * Parameters travel in the query string, and the body is dropped.
     */
    private static void post(String path) throws Exception {
        call(path, true);
    }

    /** Runs the background publisher on the intent the app handed it; gives its last notification text. */
    static String publish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears older notifications so entry 0 below belongs to this run.
        nm.cancelAll();
        Intent in;
        // Skips other services the app started until the publisher's intent comes up.
        do in = shadowOf(app).getNextStartedService(); while (!in.getComponent().getClassName().equals(ServerTaskService.class.getName()));
        // Creates the service and hands it the intent, as the system would on a start.
        Robolectric.buildIntentService(ServerTaskService.class, in).create().startCommand(0, 1);
        // A one-element array, because the lambda below must store the text it reads.
        String[] t = {""};
        // Polls until the first notification's text ends with 成功 or 失败.
        waitUntil(() -> (t[0] = shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)).matches(".*(成功|失败)"));
        return t[0];
    }

    /** The main screen on bottom tab i, and that tab's fragment. */
    static Fragment tab(int i, String tag) {
        MainsActivity m = Robolectric.buildActivity(MainsActivity.class).setup().get();
        ((ViewGroup) m.findViewById(R.id.tab_layout)).getChildAt(i).performClick();
        // Lets the tab click's fragment transaction commit so the tag lookup can find the
        // fragment.
        ShadowLooper.idleMainLooper();
        return m.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The page fragment at pos of a pager, once its list has rows. */
    static RecyclerView page(ViewPager vp, int pos) throws Exception {
        vp.setCurrentItem(pos);
        Fragment f = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(pos);
        // Waits until more than one child is attached, so a list still holding a single view is
        // not returned.
        waitUntil(() -> ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getChildCount() > 1);
        return f.getView().findViewById(R.id.recyclerView);
    }

    /** The row of a list whose view id shows text. */
    static View row(RecyclerView rv, int id, String text) {
        // Only rows currently attached to the list are searched; the result is null when none
        // matches.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && text.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    static String toast() {
        // Runs pending main-thread work first so a toast posted through the looper has been shown.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Runs pending main-thread work so the start has happened, checks the started class, then
        // builds that screen with the same intent and its extras.
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, i).setup().get();
    }
}
