package com.quararen.yum.huanjiang.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.ServerTestCase;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.start.welcome.WelcomeActivity;
import com.quararen.yum.huanjiang.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Steps the start-up job tests share. */
abstract class StartJobs extends ServerTestCase {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the intent names, as the system would. */
    static Activity start(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** The launcher activity the manifest names, started as the home screen does. */
    static Activity launch() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The next screen the activity started, which must be of this class. */
    static Intent next(Activity a, Class<?> expected) {
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /** Presses the agreement's button and returns the permission request that follows, if any. */
    static ShadowActivity.PermissionsRequest agreement(Activity splash, int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return button == DialogInterface.BUTTON_POSITIVE ? shadowOf(splash).getLastRequestedPermission() : null;
    }

    /**
     * A first open as a person makes it: the launcher, the agreement accepted, the permissions
     * granted, the welcome guide to its last page; returns the main screen once the news shows.
     */
    static MainsActivity firstOpen() throws Exception {
        Activity splash = launch();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("《服务协议》和《隐私政策》"));
        ShadowActivity.PermissionsRequest asked = agreement(splash, DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, SPUtils.get(app(), "agree_agreement", false));
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        Activity welcome = start(next(splash, WelcomeActivity.class));
        assertTrue(splash.isFinishing());
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        View enter = welcome.findViewById(R.id.btn_enter);
        assertFalse(enter.isShown());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        enter.performClick();
        MainsActivity main = (MainsActivity) start(next(welcome, MainsActivity.class));
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("环江部署春耕生产工作"));
        return main;
    }

    /** The texts a person sees under the view (on screen, not hidden). */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
