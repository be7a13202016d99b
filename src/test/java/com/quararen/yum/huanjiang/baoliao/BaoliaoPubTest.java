/*
 * Checks the report-publishing flow under Robolectric, from the reports tab through login, form
 * validation, picture picking and location to the published report appearing in its category and
 * in my reports. A small content provider registered under the MediaStore authority answers every
 * query with one row holding the path of a picture the test writes. That lets the picker list
 * exactly that picture. Its static path must be set before the provider is built and the picker
 * opened. The second test drives the background publisher directly, making the server fail once
 * and then giving it a non-image file. Both attempts must end in the failure notice and leave my
 * reports empty.
 */
package com.quararen.yum.huanjiang.baoliao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoModle;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.baoliao.activities.BaoliaoPubActivity;
import com.quararen.yum.huanjiang.module.me.MyBaoliaoActivity;
import com.quararen.yum.huanjiang.module.media.SelectImageActivity;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.service.ServerTaskUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BaoliaoPubTest extends BaoliaoJobs {
    /** The device's picture library: one picture, the file the test made. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself; every query returns
         * whatever path holds at that moment.
         */
        static String path;

        public boolean onCreate() { return true; }

        /**
         * Uri, projection, selection, arguments and order are all ignored: each query yields a
         * fresh cursor with only the DATA column and a single row, so any lookup the picker makes
         * sees one picture.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        public String getType(Uri u) { return null; }

        /**
         * Only reads are answered: insert returns null, and delete and update report zero rows
         * changed.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }

        public int delete(Uri u, String s, String[] a) { return 0; }

        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Job 3: a logged-in user publishes a report with a picture and a place; it shows in its category and in my reports. */
    @Test
    public void publishReportWithPictureAndPlace() throws Exception {
        // Tab 2 is the reports fragment; this first tap comes before login(), so the screen
        // expected next is LoginActivity.
        Fragment find = tab(2, "baoliao");
        find.getView().findViewById(R.id.fab_pub).performClick();
        next(find.getActivity(), LoginActivity.class);
        login();
        // The fragment is fetched again after logging in, and its publish button is tapped a
        // second time to reach the form.
        find = tab(2, "baoliao");
        find.getView().findViewById(R.id.fab_pub).performClick();
        BaoliaoPubActivity pub = next(find.getActivity(), BaoliaoPubActivity.class);
        // Sending only starts once the category field reads 爆料, the category the form settles on.
        waitUntil(() -> text(pub, R.id.tv_category).equals("爆料"));
        // Validation runs title first, then content: an empty form gives the title prompt, and a
        // title alone gives the content prompt.
        pub.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入标题", toast());
        ((TextView) pub.findViewById(R.id.et_title)).setText("路口积水");
        pub.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入爆料内容", toast());

        // Camera and storage permissions are granted before the add-image tap, so that tap
        // proceeds to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pic = new File(pub.getFilesDir(), "rain.png");
        // A real 1x1 PNG, so the picker and the form can show it.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        try (FileOutputStream o = new FileOutputStream(pic)) {
            o.write(png);
        }
        Media.path = pic.getPath();
        // The authority "media" is the one MediaStore URIs use, so the picker's queries land in
        // Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        pub.findViewById(R.id.iv_add_image).performClick();
        // The started intent is peeked before next() takes the picker, because receiveResult needs
        // that same intent to route the picker's result back to the form.
        Intent pick = shadowOf(pub).peekNextStartedActivityForResult().intent;
        SelectImageActivity select = next(pub, SelectImageActivity.class);
        RecyclerView grid = select.findViewById(R.id.recyclerView);
        // The grid has two cells; the written picture is the second one, at index 1.
        waitUntil(() -> grid.getChildCount() == 2);
        ImageView cell = grid.getChildAt(1).findViewById(R.id.iv_image);
        // A ColorDrawable is the cell's look before the picture loads, so the click waits for a
        // real image.
        waitUntil(() -> !(cell.getDrawable() instanceof ColorDrawable));
        grid.getChildAt(1).performClick();
        select.findViewById(R.id.tv_done).performClick();
        // The picker's result is handed back to the form by hand; afterwards the media strip holds
        // exactly one entry.
        shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(1, ((ViewGroup) pub.findViewById(R.id.ll_media)).getChildCount());

        // The fix is 24.83 latitude, 108.26 longitude; the form shows it latitude first, as
        // "24.83,108.26".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.83);
        fix.setLongitude(108.26);
        shadowOf((LocationManager) pub.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        pub.findViewById(R.id.tv_location).performClick();
        // Robolectric only records permission requests, so the test grants fine location and calls
        // onRequestPermissionsResult itself with the same request code.
        ShadowActivity.PermissionsRequest ask = shadowOf(pub).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ask.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        pub.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> text(pub, R.id.tv_location).equals("24.83,108.26"));
        ((TextView) pub.findViewById(R.id.et_content)).setText("暴雨后十字路口积水很深。");
        pub.findViewById(R.id.tv_send).performClick();
        // Sending closes the form at once; the outcome of the upload arrives later as the notice
        // publish() reads.
        assertTrue(pub.isFinishing());
        assertEquals("爆料成功", publish());

        // Page 1 of my reports, 20 per page, must list this report first.
        BaoliaoBean.DataBean mine = Network.getMeApi().getMyBaoLiao(1, 20).blockingFirst().getData().get(0);
        assertEquals("路口积水", mine.getTitle());
        // The first image URL of the report serves back exactly the PNG bytes that were written.
        assertArrayEquals(png, call(mine.getImages().get(0), false));
        assertTrue(new String(call("api/scoop/detail/id/" + mine.getId(), false), "UTF-8").contains("\"position\":\"24.83,108.26\""));
        // Page 0 of the reports tab is the category the report was filed in.
        RecyclerView cat = page(tab(2, "baoliao").getView().findViewById(R.id.viewPager), 0);
        waitUntil(() -> row(cat, R.id.item_title, "路口积水") != null);
        MyBaoliaoActivity my = Robolectric.buildActivity(MyBaoliaoActivity.class).setup().get();
        RecyclerView list = my.findViewById(R.id.recyclerView);
        waitUntil(() -> row(list, R.id.tv_title, "路口积水") != null);
    }

    /** A publish the server fails, or a picture it refuses, ends in a failure notice rather than a hang or a crash. */
    @Test
    public void failedPublishOrUploadIsReported() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        BaoliaoModle task = new BaoliaoModle();
        task.setTitle("停电");
        task.setContent("城东停电了。");
        task.setCatid(1);
        // Only the next call to api/scoop/add fails, so the second attempt reaches the server
        // normally.
        SERVER.failNext("api/scoop/add");
        ServerTaskUtils.publicBaoliao(app, task);
        assertEquals("爆料失败", publish());
        // Plain text bytes under a .png name, which the picture upload must refuse.
        File bad = new File(app.getFilesDir(), "bad.png");
        try (FileOutputStream o = new FileOutputStream(bad)) {
            o.write("not a picture".getBytes());
        }
        task.setImgList(Arrays.asList(bad.getPath()));
        ServerTaskUtils.publicBaoliao(app, task);
        assertEquals("爆料失败", publish());
        // Neither failed attempt may leave a report behind.
        assertTrue(Network.getMeApi().getMyBaoLiao(1, 20).blockingFirst().getData().isEmpty());
    }
}
