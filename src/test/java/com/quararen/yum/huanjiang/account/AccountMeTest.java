/*
 * Covers the me tab's rows, profile editing, and a main screen torn down mid-load. ROWS and
 * SCREENS are parallel arrays: the row at index i must open the screen at index i, except that the
 * first six send a logged-out user to login. Profile edits go through the app's dialogs and image
 * picker, and user() then reads back what the server stored. Gallery is a content provider
 * registered under the authority media; it answers every query with the single file at path, so
 * the picker has one picture to offer.
 */
package com.quararen.yum.huanjiang.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.me.*;
import com.quararen.yum.huanjiang.module.media.SelectImageActivity;
import com.quararen.yum.huanjiang.module.setting.SettingActivity;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.network.Network;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountMeTest extends AccountJobs {
    /**
     * Order matters: indexes 0 to 5 are the rows that need a signed-in user, which the first loop
     * tells apart with i < 6.
     */
    private static final int[] ROWS = {R.id.ll_fav, R.id.ll_comment, R.id.ll_message, R.id.ll_baoliao, R.id.ll_history,
            R.id.bg_avatar, R.id.ll_setting, R.id.ll_aboutus, R.id.ll_share};
    private static final Class<?>[] SCREENS = {MyCollectionActivity.class, MyCommentActivity.class, MessageActivity.class,
            MyBaoliaoActivity.class, HistoryActivity.class, EditUserInfoActivity.class, SettingActivity.class, WebActivity.class, ShareActivity.class};

    /** Job 5: each me-tab row opens its screen; the user's own rows ask a logged-out user to log in. */
    @Test
    public void meTabRowsOpenTheirScreens() throws Exception {
        MainsActivity main = main();
        View me = me(main);
        for (int i = 0; i < ROWS.length; i++) {
            me.findViewById(ROWS[i]).performClick();
            // Logged out, rows 0 to 5 must open LoginActivity, and rows 6 to 8 open their own
            // screens.
            assertEquals(i < 6 ? LoginActivity.class : SCREENS[i], started(main));
        }
        login(newUser("mepass1"), "mepass1");
        // Waits for the name to show so the second loop runs against the signed-in layout.
        waitUntil(() -> me.findViewById(R.id.tv_name).getVisibility() == View.VISIBLE);
        for (int i = 0; i < ROWS.length; i++) {
            me.findViewById(ROWS[i]).performClick();
            assertEquals(SCREENS[i], started(main));
        }
    }

    /** Job 5: nickname, sex and an avatar from the picker are stored by the server; the me tab shows the name. */
    @Test
    public void editProfile() throws Exception {
        // Writes a small temporary file whose path the gallery provider hands to the picker.
        File png = File.createTempFile("face", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0});
        // Registers Gallery under the authority media; path is static, so setting it after
        // creation still reaches every query.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Gallery.path = png.getPath();
        // Granted up front so the picker opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        MainsActivity main = main();
        View me = me(main);
        login(newUser("mepass2"), "mepass2");
        waitUntil(() -> text(me, R.id.tv_name).startsWith("环江网友"));
        me.findViewById(R.id.bg_avatar).performClick();
        EditUserInfoActivity e = next(main, EditUserInfoActivity.class);
        // The edit screen must start with the same nickname the me tab shows.
        assertEquals(text(me, R.id.tv_name), text(e.getWindow().getDecorView(), R.id.tv_nickname));

        click(e, R.id.ll_nickname);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first EditText, found by a depth-first walk of its views.
        find(d.getWindow().getDecorView(), EditText.class).setText("小江");
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Saving the nickname must update both the me tab and the edit screen.
        waitUntil(() -> text(me, R.id.tv_name).equals("小江"));
        assertEquals("小江", text(e.getWindow().getDecorView(), R.id.tv_nickname));

        click(e, R.id.ll_sex);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitUntil(() -> "女".equals(text(e.getWindow().getDecorView(), R.id.tv_sex)));

        click(e, R.id.ll_avatar);
        SelectImageActivity s = next(e, SelectImageActivity.class);
        // performClick returns true only when a click listener handles it, so this retries until
        // row 1 of the picker's list is bound.
        waitUntil(() -> row(s.findViewById(R.id.recyclerView), 1).performClick());
        Intent picked = shadowOf(s).getResultIntent();
        // Feeds the picker's result back to the edit screen by hand, as the answer to the request
        // the edit screen started.
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // The server's avatar must become an uploaded-file path, and its gender must read 女.
        waitUntil(() -> user().getAvatar().contains("/files/up/"));
        assertEquals("女", user().getGender());
    }

    /** The main screen closed while the me tab loads the user: the late answer reaches no view. */
    @Test
    public void closedWhileLoadingUser() throws Exception {
        login(newUser("mepass3"), "mepass3");
        ActivityController<MainsActivity> c = Robolectric.buildActivity(MainsActivity.class).setup();
        ViewGroup tabs = c.get().findViewById(R.id.tab_layout);
        // Clicks the last bottom tab, then destroys the whole screen before the user load can
        // answer.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        c.pause().stop().destroy();
        // Waits a second for the late answer, then checks that it did not end in the request-error
        // toast.
        Thread.sleep(1000);
        assertNotEquals("请求数据发生异常", toast());
    }

    /** What the server now holds for the signed-in user. */
    private static LoginBean.DataBean.UserinfoBean user() {
        // Blocks until the user-info call gives its first value.
        return Network.getAccountApi().getUserInfo().blockingFirst().getData().getUserinfo();
    }

    private static Class<?> started(Activity a) throws Exception {
        // Runs pending main-thread work so the click's activity start has happened before the
        // started intent is read.
        ShadowLooper.idleMainLooper();
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search: the view itself, then each child's subtree in order; the result is
        // null when no view of the type exists.
        if (type.isInstance(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** The device's picture library, holding one picture. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs one value per projected column, so a query is expected to ask for a
            // single column, which gets path.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
