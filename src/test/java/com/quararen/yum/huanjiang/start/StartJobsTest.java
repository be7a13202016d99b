/*
 * Tests the start-up jobs with the shared steps of StartJobs. They cover the first open and its
 * tabs, recreation, the agreement dialog's links and decline, permission denials that still reach
 * the guide, and a later open's welcome picture. They also cover the update prompt, the launch
 * service's refresh, and deep-link routing. Several tests reset the saved agree_agreement flag so
 * the splash takes the first-open path again, and the update test swaps RxJava's io scheduler and
 * restores it in finally. Each screen is started from the intent the previous one recorded, so
 * next() both checks the target class and hands over the intent to start.
 */
package com.quararen.yum.huanjiang.start;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.model.entities.FootCate;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.module.redenvelope.EnvelopeActivity;
import com.quararen.yum.huanjiang.module.start.SchemeUrlActivity;
import com.quararen.yum.huanjiang.module.start.welcome.WelcomeActivity;
import com.quararen.yum.huanjiang.module.update.UpdateActivity;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.service.UpdateLaunchService;
import com.quararen.yum.huanjiang.utils.CacheManager;
import com.quararen.yum.huanjiang.utils.ConfigUtil;
import com.quararen.yum.huanjiang.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartJobsTest extends StartJobs {
    /**
     * Package whose installed versionCode the update test lowers to make the server's version
     * newer.
     */
    private static final String PKG = "com.quararen.yum.huanjiang";

    /** The first open reaches the main screen: its tabs, each showing its own fragment; back twice leaves. */
    @Test
    public void firstOpenReachesMainScreenWithItsTabs() throws Exception {
        MainsActivity main = firstOpen();
        assertTrue(MainsActivity.IS_FROM_AGREE);
        List<FootCate> cates = Const.getDefaultFootCate();
        ViewGroup bar = main.findViewById(R.id.tab_layout);
        List<String> names = new ArrayList<>();
        for (FootCate c : cates) names.add(c.getName());
        assertEquals(names, texts(bar));
        // Tabs are clicked from last to first, so every click, including the one on tab 0 at the
        // end, moves the selection away from another tab; with four tabs the order is 3, 2, 1, 0.
        for (int i = cates.size() - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < cates.size(); j++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(cates.get(j).getTag());
                // Exactly the clicked tab's fragment is visible; the others are either not added
                // or hidden. The tab name labels a failing assert.
                assertEquals(cates.get(j).getName(), i == j, f != null && f.isVisible());
                // Safe to dereference f here, because the assert above already proved it non-null
                // when i equals j.
                if (i == j) assertEquals(cates.get(j).getClassName(), f.getClass().getName());
                assertEquals(i == j, bar.getChildAt(j).isSelected());
            }
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The same event is sent twice with no looper idle between, so the second press falls
        // inside the exit window that the first one opened.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** Recreated (as on a rotation), the main screen shows its tab's restored fragment alone. */
    @Test
    public void recreatedMainScreenKeepsItsFragments() throws Exception {
        ActivityController<MainsActivity> c = Robolectric.buildActivity(MainsActivity.class).setup();
        ((ViewGroup) c.get().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // recreate() destroys the activity and builds it again from its saved state. The check
        // below fails if restored fragments and freshly added ones are both visible.
        c.recreate();
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) if (f.isVisible()) shown.add(f);
        assertEquals(1, shown.size());
        assertEquals(Const.getDefaultFootCate().get(1).getTag(), shown.get(0).getTag());
    }

    /** The agreement's two links open their pages (the ones Settings opens); declining leaves. */
    @Test
    public void agreementLinksOpenTheirPagesAndDecliningLeaves() throws Exception {
        Activity splash = launch();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        String[] pages = {"service", "privacy"};
        // Each link is taken as a ClickableSpan in the message text, and its onClick is called
        // directly instead of simulating a touch on the text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(pages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(message);
            Intent web = next(splash, WebActivity.class);
            assertEquals("https://app.example/wap/my/" + pages[i] + "/appid/363", web.getStringExtra("url"));
            assertTrue(web.getBooleanExtra("isFromAgree", false));
            assertFalse(web.getBooleanExtra("isShowAd", true));
        }
        // Declining finishes the splash without starting anything and leaves agree_agreement
        // false.
        agreement(splash, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(false, SPUtils.get(app(), "agree_agreement", false));
    }

    /** Without the permissions the guide still opens, after the rationale or a denial, saying so. */
    @Test
    public void deniedPermissionsStillLeadToTheGuide() throws Exception {
        // With a rationale due for CAMERA, accepting the agreement shows the rationale dialog
        // instead of requesting permissions, so agreement() returns null below.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The negative button skips the request; the positive one requests and is then denied.
        // Both must end on the permission_denied toast and the welcome guide.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // Clearing the flag makes the next launch show the agreement again.
            SPUtils.put(app(), "agree_agreement", false); // a first open again
            Activity splash = launch();
            assertNull(agreement(splash, DialogInterface.BUTTON_POSITIVE));
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app().getString(R.string.permission_rationale),
                    ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
            rationale.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            if (button == DialogInterface.BUTTON_POSITIVE) deny(splash, shadowOf(splash).getLastRequestedPermission());
            assertEquals(app().getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
            next(splash, WelcomeActivity.class);
        }
        // Without a rationale the request follows the agreement at once, and a denial then counts
        // as never ask again.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        SPUtils.put(app(), "agree_agreement", false);
        Activity splash = launch();
        deny(splash, agreement(splash, DialogInterface.BUTTON_POSITIVE));
        assertEquals(app().getString(R.string.permission_never_ask), ShadowToast.getTextOfLatestToast());
        next(splash, WelcomeActivity.class);
    }

    private static void deny(Activity splash, ShadowActivity.PermissionsRequest asked) {
        int[] denied = new int[asked.requestedPermissions.length];
        // PERMISSION_DENIED is -1, while a new int[] holds 0, which is PERMISSION_GRANTED. That is
        // why firstOpen's zero array grants everything and this one must be filled.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
    }

    /** A later open shows the server's welcome picture for its time, then the main screen; a tap opens its link. */
    @Test
    public void laterOpenShowsWelcomePictureThenMainScreenOrItsLink() throws Exception {
        // Flag already set, so the splash takes the later-open path with the welcome picture and
        // no agreement.
        SPUtils.put(app(), "agree_agreement", true);
        for (boolean tap : new boolean[]{false, true}) {
            Activity splash = launch();
            ImageView picture = splash.findViewById(R.id.iv_welcome);
            waitUntil(() -> picture.getDrawable() != null);
            // Once the picture is loaded, the splash must still hold it and not have moved on yet.
            assertNull(shadowOf(splash).getNextStartedActivity());
            if (tap) {
                // A tap opens the picture's link with the ad shown and finishes the splash.
                picture.performClick();
                Intent web = next(splash, WebActivity.class);
                assertEquals(SERVER.baseUrl() + "share/news/101", web.getStringExtra("url"));
                assertTrue(web.getBooleanExtra("isShowAd", false));
                assertTrue(splash.isFinishing());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the picture's time
            if (!tap) next(splash, MainsActivity.class);
            // After the picture's time nothing more starts. When not tapped, next() has just taken
            // the main screen; when tapped, the timer must not also open it.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    /** The main screen's update check opens the prompt only for a newer version, until muted. */
    @Test
    public void updateCheckPromptsOnlyForNewerVersion() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // the check answers before setup returns
        try {
            // With the real installed versionCode the server's version is not newer, so no prompt
            // opens.
            assertNull(updatePrompt());
            // versionCode 0 makes any version the server reports newer.
            shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(PKG).versionCode = 0;
            Activity prompt = start(updatePrompt());
            String info = ((TextView) prompt.findViewById(R.id.tv_update_info)).getText().toString();
            assertEquals("版本 1.0\n\n首个版本", info);
            // btn_not_show mutes the prompt, so a new main screen afterwards starts none even with
            // versionCode still 0.
            prompt.findViewById(R.id.btn_not_show).performClick();
            assertTrue(prompt.isFinishing());
            assertNull(updatePrompt());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** The UpdateActivity intent a new main screen started, or null. */
    private static Intent updatePrompt() {
        // Each call builds a fresh main screen, so the check runs again on every call.
        MainsActivity main = Robolectric.buildActivity(MainsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The main screen may start other activities too, so started intents are taken one by one
        // until an UpdateActivity appears or none are left.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            if (UpdateActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    /** The launch service caches the server's tabs and config, clears saved images, then stops. */
    @Test
    public void launchServiceRefreshesTabsAndConfig() throws Exception {
        // A file in the save-image folder lets the test see that the service clears the folder's
        // contents.
        File saved = new File(Const.DEFAULT_SAVE_IMAGE_PATH, "old.jpg");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        MainsActivity main = Robolectric.buildActivity(MainsActivity.class).setup().get();
        // The main screen only records the service start, so the service is built and driven by
        // hand with the intent it sent.
        Intent intent = shadowOf(main).getNextStartedService();
        assertEquals(UpdateLaunchService.class.getName(), intent.getComponent().getClassName());
        // startCommand with flags 0 and start id 1, as the first start of the service.
        UpdateLaunchService service = Robolectric.buildService(UpdateLaunchService.class, intent).create().startCommand(0, 1).get();
        // The service's work ends with stopSelf, so waiting for it means the caches below are
        // written.
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
        List<FootCate> tabs = CacheManager.readListJson(app(), "KEY_FOOT_CATE", FootCate.class);
        List<FootCate> defaults = Const.getDefaultFootCate();
        assertEquals(defaults.size(), tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            assertEquals(defaults.get(i).getClassName(), tabs.get(i).getClassName());
            // Same tabs and classes as the defaults, but each icon now comes from the server's
            // files/foot path, so the cached list is the server's.
            assertTrue(tabs.get(i).getIconNomal().startsWith(SERVER.baseUrl() + "files/foot"));
        }
        // The main color read back must be the one from the server's config.
        assertEquals(0xFFD32F2F, ConfigUtil.getMainColor(app()));
        assertFalse(saved.exists());
        // Only the folder's contents are removed; the folder itself remains.
        assertTrue(saved.getParentFile().exists());
    }

    /** Deep links: type=3 opens that article, type=100 the red envelope, anything else the main screen. */
    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        // Each route pairs a query with the screen it must open. The type=4 route and the empty
        // query both fall back to the main screen.
        Object[][] routes = {{"?type=3&id=101", NewsDetailsActivity.class}, {"?type=100", EnvelopeActivity.class},
                {"?type=4&id=1", MainsActivity.class}, {"", MainsActivity.class}};
        for (Object[] route : routes) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.host.example/" + route[0]))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // Resolving through the package manager checks that the manifest's filter routes the
            // browsable link to SchemeUrlActivity.
            String handler = app().getPackageManager().resolveActivity(view, 0).activityInfo.name;
            assertEquals(SchemeUrlActivity.class.getName(), handler);
            // start() needs an explicit component because it loads the class named in the intent,
            // so the resolved handler is set on the intent first.
            Activity link = start(view.setClassName(app(), handler));
            // The link screen only routes: it finishes itself after starting the target.
            assertTrue(link.isFinishing());
            Intent opened = next(link, (Class<?>) route[1]);
            if (route[1] == NewsDetailsActivity.class) {
                assertEquals(101, opened.getIntExtra("ident", 0));
                // For the article route, the started detail must load article 101 and show its
                // title.
                Activity article = start(opened);
                waitUntil(() -> texts(article.getWindow().getDecorView()).contains("环江部署春耕生产工作"));
            }
        }
    }
}
