package com.quararen.yum.huanjiang.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.ServerTestCase;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account, me-tab, settings and red-envelope job tests share. */
public abstract class AccountJobs extends ServerTestCase {
    private static int seq;

    @Before
    public void loggedOut() {
        cookie = null;
    }

    /** A phone number no other test used on this server. */
    static String phone() {
        return String.format("139%08d", (System.currentTimeMillis() / 10 + seq++ * 7919) % 100000000);
    }

    /** The Cookie header post() sends (a session), or null. */
    static String cookie;

    /** Posts a form straight to the stub server (to set up state the test is not about). */
    static String post(String path, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(b.toString().getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            String body = s.useDelimiter("\\A").next();
            c.getHeaderFields().forEach((k, v) -> {
                if ("Set-Cookie".equalsIgnoreCase(k)) cookie = v.stream().map(h -> h.split(";")[0]).collect(Collectors.joining("; "));
            });
            return body;
        }
    }

    /** The session the app keeps with its user ("[a=b, c=d]"), as a Cookie header. */
    static String appCookie() {
        return AccountHelper.getCookie().replaceAll("[\\[\\]]", "").replace(", ", "; ");
    }

    /** A registered account with this phone and password. */
    static String newUser(String pw) throws Exception {
        String m = phone();
        post("api/sms/send", "mobile", m);
        post("api/user/register", "mobile", m, "password", pw, "captcha", SERVER.smsCode(m));
        return m;
    }

    static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity a, int id) {
        ShadowLooper.idleMainLooper();
        a.findViewById(id).performClick();
    }

    /** Presses OK on the confirm dialog showing, then lets half a second pass. */
    static void confirm() {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at pos, its screen laid out (throws while there is none: use inside waitUntil). */
    static View row(RecyclerView r, int pos) {
        View root = r.getRootView();
        r.scrollToPosition(pos);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), i[0].getComponent().getClassName());
        return (T) Robolectric.buildActivity(type, i[0]).setup().get();
    }

    /** The main screen on its me tab. */
    static MainsActivity main() {
        MainsActivity m = Robolectric.buildActivity(MainsActivity.class).setup().get();
        ViewGroup tabs = m.findViewById(R.id.tab_layout);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        while (shadowOf(m).getNextStartedActivity() != null) ; // what the start itself opened
        return m;
    }

    static View me(FragmentActivity m) {
        Fragment f = m.getSupportFragmentManager().findFragmentByTag("me");
        return f.getView();
    }

    /** Signs in through the login screen with the password. */
    static void login(String user, String pw) throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.et_username, user);
        type(l, R.id.et_password, pw);
        click(l, R.id.btn_login);
        waitUntil(() -> AccountHelper.isLogin() && l.isFinishing());
    }
}
