/*
 * Shared steps for the news tests, built on ServerTestCase's SERVER and waitUntil. They start
 * screens with Robolectric, follow a started intent into the next activity, collect visible text
 * from view trees, call SERVER over plain HTTP, and sign in a freshly registered user. The only
 * state is seq, which keeps phone numbers from successive login calls apart.
 */
package com.quararen.yum.huanjiang.news;

import android.app.Activity;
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
import com.quararen.yum.huanjiang.module.home.HomeTabFragment;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.module.news_category.CategoryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the news job tests share: the main screen, its home pager, screens started, login. */
public abstract class NewsJobs extends ServerTestCase {
    /**
     * seq grows by one on each login and is mixed into the phone number.
     */
    private static int seq;

    static MainsActivity main() {
        // setup runs create, start, resume and visible in order.
        MainsActivity m = Robolectric.buildActivity(MainsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(m).getNextStartedActivity() != null) ;
        return m;
    }

    static HomeTabFragment home(MainsActivity m) {
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof HomeTabFragment) return (HomeTabFragment) f;
        throw new AssertionError("no home tab");
    }

    static ViewPager pager(Fragment f) {
        return (ViewPager) f.getView().findViewById(R.id.view_pager);
    }

    /** The texts of the visible TextViews (and described images) under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (root.getVisibility() != View.VISIBLE) return out;
        // A TextView gives its text even when it has a description; any other view gives its
        // content description when it has one.
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        else if (root.getContentDescription() != null) out.add(root.getContentDescription().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    static String toast() {
        // Idling first lets a toast posted to the main looper appear before the latest one is
        // read; the result is null if no toast was shown.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed only once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // The new activity is built from that very intent so its extras reach it.
        return (T) Robolectric.buildActivity(type, i).setup().get();
    }

    /** Calls the stub server directly (GET, or POST with form pairs) to set up or read back state. */
    static String http(String path, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
        if (kv.length > 0) {
            StringBuilder b = new StringBuilder();
            // kv holds name-value pairs, and only the values are URL-encoded; for example
            // ("mobile", "13700000042") gives "mobile=13700000042". An odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < kv.length; i += 2)
                b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            // Writing a body makes HttpURLConnection send a POST; with no pairs it stays a GET.
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(b.toString().getBytes("UTF-8"));
            }
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole body one token, and an empty body throws
            // NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Registers a fresh user on the server and signs in through the app's login screen; the user's phone. */
    static String login() throws Exception {
        // Microseconds from nanoTime plus seq times 7919, modulo 10^8, are zero-padded after
        // "137"; a remainder of 42 gives "13700000042".
        String m = String.format("137%08d", (System.nanoTime() / 1000 + seq++ * 7919) % 100000000);
        http("api/sms/send", "mobile", m);
        // The captcha is read from SERVER for the code sent by the previous call, so the send must
        // come first.
        http("api/user/register", "mobile", m, "password", "secret1", "captcha", SERVER.smsCode(m));
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) l.findViewById(R.id.et_username)).setText(m);
        ((TextView) l.findViewById(R.id.et_password)).setText("secret1");
        l.findViewById(R.id.btn_login).performClick();
        // Login counts as done once AccountHelper reports a user and the screen has finished
        // itself.
        waitUntil(() -> AccountHelper.isLogin() && l.isFinishing());
        return m;
    }

    static Fragment page(ViewPager p, int i) {
        // The page is whatever the adapter's getItem returns for position i.
        return ((FragmentStatePagerAdapter) p.getAdapter()).getItem(i);
    }

    /** Add-channel button → CategoryActivity; taps the named channel in the list, leaves, hands the result back. */
    static void manage(MainsActivity m, String name, int listId) throws Exception {
        home(m).getView().findViewById(R.id.add_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The add button starts CategoryActivity for a result, and the recorded intent both builds
        // the screen and is handed back with the result.
        ShadowActivity.IntentForResult i = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(CategoryActivity.class.getName(), i.intent.getComponent().getClassName());
        CategoryActivity c = Robolectric.buildActivity(CategoryActivity.class, i.intent).setup().get();
        RecyclerView list = (RecyclerView) c.findViewById(listId);
        tap(list, name);
        c.finish();
        // The tap must have changed the channels, or the code is not RESULT_CHANGED.
        assertEquals(CategoryActivity.RESULT_CHANGED, shadowOf(c).getResultCode());
        // receiveResult delivers the code to the main activity's onActivityResult with null data.
        shadowOf(m).receiveResult(i.intent, shadowOf(c).getResultCode(), null);
    }

    /** Taps the channel with that name once it shows in the list. */
    static void tap(RecyclerView list, String name) throws Exception {
        // After the name shows, every attached row containing it is clicked, so a name shown twice
        // gets two taps.
        waitUntil(() -> texts(list).contains(name));
        for (int k = 0; k < list.getChildCount(); k++)
            if (texts(list.getChildAt(k)).contains(name)) list.getChildAt(k).performClick();
    }

    /** The article screen for an id, as UIHelper.showNewsDetail starts it. */
    static NewsDetailsActivity article(int id) {
        return articleScreen(id).get();
    }

    static ActivityController<NewsDetailsActivity> articleScreen(int id) {
        // The id goes under the same "ident" extra that the tests read back from started article
        // intents.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("ident", id);
        return Robolectric.buildActivity(NewsDetailsActivity.class, i).setup();
    }

    static String text(Activity a, int id) {
        // The id is searched in the whole window, including the toolbar.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
