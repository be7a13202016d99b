/*
 * Exercises the special-topic screens against the shared test server. The first test goes from tab
 * 0's channel into a special's detail, an article inside it and the detail's share link, then into
 * SpecialMaonanActivity and one of its channels. The second makes api/special/list fail once per
 * screen and recovers through the error layout's retry, then checks that a reopen during a failure
 * keeps the content seen before. The third opens the list and grid screens for one typeId each and
 * checks that each shows only its own specials.
 */
package com.quararen.yum.huanjiang.special;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.VideoJobs;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.module.special.activities.SpecialActivity;
import com.quararen.yum.huanjiang.module.special.activities.SpecialChannelNewsActivity;
import com.quararen.yum.huanjiang.module.special.activities.SpecialDetailActivity;
import com.quararen.yum.huanjiang.module.special.activities.SpecialGridActivity;
import com.quararen.yum.huanjiang.module.special.activities.SpecialMaonanActivity;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpecialJobsTest extends VideoJobs {
    @Test
    public void specialsChannelOpensDetailAndMaonanSpecial() throws Exception {
        MainsActivity a = mainTab(0);
        waitText(a, "专题").performClick();
        tapRow(a, "乡村振兴进行时");
        SpecialDetailActivity d = next(a, SpecialDetailActivity.class);
        waitText(d, "乡村振兴进行时");
        assertTrue(((TextView) d.findViewById(R.id.tv_description)).getText().toString().contains("记录环江乡村振兴的新变化"));
        waitText(d, "影像");
        waitText(d, "视频｜航拍环江梯田");
        tapRow(d, "思恩镇开展环境整治");
        next(d, NewsDetailsActivity.class);
        // The menu is clicked on the detail screen, not the article, so the copied link is the
        // special's own share path.
        shadowOf(d).clickMenuItem(R.id.menu_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy).performClick();
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("share/special/155"));

        // The main activity a is still alive under the screens opened from it, so its list can be
        // tapped again for the second special.
        tapRow(a, "毛南族分龙节");
        SpecialMaonanActivity m = next(a, SpecialMaonanActivity.class);
        waitText(m, "毛南族分龙节");
        waitText(m, "非遗传承");
        tapRow(m, "节日现场");
        SpecialChannelNewsActivity c = next(m, SpecialChannelNewsActivity.class);
        waitText(c, "小视频｜分龙节的歌声");
        assertEquals("节日现场", ((TextView) c.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void specialScreensRetryAfterServerErrorAndKeepTheLastDetail() throws Exception {
        // Only the next request to this path fails: the screen first lands in NETWORK_ERROR, and
        // the request made by the retry succeeds.
        SERVER.failNext("api/special/list");
        SpecialDetailActivity d = start(SpecialDetailActivity.class, intent(SpecialDetailActivity.class).putExtra("specialId", 155));
        retry(d.findViewById(R.id.lay_error));
        waitText(d, "动态");
        SERVER.failNext("api/special/list");
        SpecialMaonanActivity m = start(SpecialMaonanActivity.class, intent(SpecialMaonanActivity.class).putExtra("specialId", 156));
        retry(m.findViewById(R.id.lay_error));
        waitText(m, "节日由来");

        // Opened again while the server fails, the special seen before still shows.
        SERVER.failNext("api/special/list");
        // The count is taken before the start, so the wait sees a toast raised by this reopen and
        // not one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        d = start(SpecialDetailActivity.class, intent(SpecialDetailActivity.class).putExtra("specialId", 155));
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // HIDE_LAYOUT rather than NETWORK_ERROR: the failure shows only as a toast while the
        // earlier content of special 155 stays on screen.
        assertEquals(EmptyLayout.HIDE_LAYOUT, ((EmptyLayout) d.findViewById(R.id.lay_error)).getErrorState());
        waitText(d, "思恩镇开展环境整治");
    }

    private static void retry(final EmptyLayout e) throws Exception {
        // Clicking the error layout is what requests the data again; waiting for NETWORK_ERROR
        // makes sure the failed load has finished first.
        waitUntil(() -> e.getErrorState() == EmptyLayout.NETWORK_ERROR);
        e.performClick();
    }

    @Test
    public void specialListAndGridOfOneColumn() throws Exception {
        SpecialActivity s = start(SpecialActivity.class, intent(SpecialActivity.class).putExtra("typeId", "2").putExtra("typeName", "民俗"));
        waitText(s, "毛南族分龙节");
        assertEquals("民俗", ((TextView) s.findViewById(R.id.title)).getText().toString());
        // The list for typeId 2 must not show the special of typeId 1, which the grid below does
        // show and open.
        assertNull(text(s, "乡村振兴进行时"));
        SpecialGridActivity g = start(SpecialGridActivity.class, intent(SpecialGridActivity.class).putExtra("typeId", "1").putExtra("typeName", "振兴"));
        tapRow(g, "乡村振兴进行时");
        assertNull(text(g, "毛南族分龙节"));
        next(g, SpecialDetailActivity.class);
    }
}
