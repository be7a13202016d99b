package com.quararen.yum.huanjiang;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the tests of issue 7 (video, specials, channels, services, newspaper, weather). */
public abstract class VideoJobs extends ServerTestCase {
    private static final AtomicInteger PHONE = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000);
    /** Session cookies of the user that login() registered, for calls the test makes itself. */
    private String cookie = "";

    /** Lets the main looper's clock run on by ms (player positions, delayed posts). */
    protected static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    protected static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView && v.isShown()) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The shown view with that id under v (a pager may hold hidden ones too), or null. */
    protected static <T extends View> T shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = shown(((ViewGroup) v).getChildAt(i), id);
            if (t != null) return t;
        }
        return null;
    }

    /** The shown TextView whose text is s, or null. */
    protected static TextView text(View root, String s) {
        for (TextView t : texts(root, new ArrayList<TextView>())) if (s.equals(t.getText().toString())) return t;
        return null;
    }

    protected static TextView text(Activity a, String s) {
        return text(a.getWindow().getDecorView(), s);
    }

    protected static TextView waitText(final Activity a, final String s) throws Exception {
        waitUntil(() -> text(a, s) != null);
        return text(a, s);
    }

    /** The list row (RecyclerView child) that holds v. */
    protected static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    protected static void tapRow(Activity a, String s) throws Exception {
        row(waitText(a, s)).performClick();
    }

    protected static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    protected static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The screen a started, brought up as the app would. */
    protected static <T extends Activity> T next(Activity a, Class<T> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    /** The main screen with the bottom tab at index shown. */
    protected static MainsActivity mainTab(int index) {
        MainsActivity a = start(MainsActivity.class, null);
        ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
        return a;
    }

    /** Registers a fresh user on the server and signs in with it through the app's login screen. */
    protected void login() throws Exception {
        String m = "135" + String.format("%08d", PHONE.incrementAndGet());
        call("api/sms/send", "mobile=" + m);
        call("api/user/register", "mobile=" + m + "&password=secret1&captcha=" + SERVER.smsCode(m));
        call("api/user/login", "username=" + m + "&password=secret1");
        LoginActivity l = start(LoginActivity.class, null);
        ((EditText) l.findViewById(R.id.et_username)).setText(m);
        ((EditText) l.findViewById(R.id.et_password)).setText("secret1");
        l.findViewById(R.id.btn_login).performClick();
        waitUntil(l::isFinishing);
    }

    /** Calls the server as that user would (form POST when form is given) and returns the body. */
    protected String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
        c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        for (java.util.Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet())
            if ("Set-Cookie".equalsIgnoreCase(h.getKey())) {
                cookie = "";
                for (String s : h.getValue()) cookie += s.split(";")[0] + "; ";
            }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            for (int n; (n = in.read()) >= 0; ) b.write(n);
        }
        return b.toString("UTF-8");
    }
}
