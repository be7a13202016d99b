/*
 * Exercises the reports tab against the test server: its category pages, the two-column staggered
 * list, liking from a row, paging, and opening a report's details. Reports are published through
 * the API first. nextSecond separates them by whole seconds so their order in the list is fixed.
 * That order makes the row showing a liked video report be rebound to a newer plain report on
 * refresh. The test checks that none of the video marker, like icon or picture carries over to it.
 */
package com.quararen.yum.huanjiang.baoliao;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.baoliao.activities.BaoliaoDetailsActivity;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.widget.RecyclerRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BaoliaoTabTest extends BaoliaoJobs {
    /** Job 1: the reports tab: a page per category, a two-column paged list, liking, opening a report. */
    @Test
    public void reportsTabPagesListsLikesAndOpens() throws Exception {
        login();
        // Twenty-one plain reports, 建议0 to 建议20, are filed in category 3.
        for (int i = 0; i < 21; i++)
            Network.getBaoliaoApi().onPubBaoliao("建议" + i, "内容", 3, "", "", "", "", "", "363").blockingFirst();
        // Waiting for a new second puts the video report strictly after the 21 plain ones, so it
        // heads the list.
        nextSecond();
        Network.getBaoliaoApi().onPubBaoliao("路灯修好了", "内容", 3, "", SERVER.baseUrl() + "files/v201.mp4", "", "", "", "363").blockingFirst();
        // The newest of my reports, the video report just posted, is liked before the tab opens.
        Network.getBaoliaoApi().onPraise(Network.getMeApi().getMyBaoLiao(1, 20).blockingFirst().getData().get(0).getId(), 3, "363").blockingFirst();
        Fragment find = tab(2, "baoliao");
        ViewPager vp = find.getView().findViewById(R.id.viewPager);
        waitUntil(() -> vp.getAdapter().getCount() == 3);
        assertEquals("求助", vp.getAdapter().getPageTitle(1));
        RecyclerView rv = page(vp, 0);
        assertEquals(2, ((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // This row comes from data already on the server; its details are id 1, as the later
        // checks show.
        View row = row(rv, R.id.item_title, "河边步道路灯不亮");
        int likes = Integer.parseInt(text(row, R.id.tv_praise));
        row.findViewById(R.id.tv_praise).performClick();
        // The count in the row rises by one in place, and the server's like count for report 1
        // matches it.
        waitUntil(() -> text(row, R.id.tv_praise).equals("" + (likes + 1)));
        assertEquals(likes + 1, Network.getBaoliaoApi().getBaoliaoDetails(1).blockingFirst().getData().getLikes());

        RecyclerView more = page(vp, 2);
        // On a refresh, the row of the liked video report on top, rebound to a newer plain report, keeps none of its marker, like or picture.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // pictures load from the first draw
        waitUntil(() -> ((ImageView) row(more, R.id.item_title, "路灯修好了").findViewById(R.id.iv_image)).getDrawable().getClass() != ColorDrawable.class);
        // A second new-second wait makes 建议21 newer than the video report, so after the refresh it
        // takes the top row.
        nextSecond();
        Network.getBaoliaoApi().onPubBaoliao("建议21", "内容", 3, "", "", "", "", "", "363").blockingFirst();
        ((RecyclerRefreshLayout) more.getParent()).onRefresh();
        waitUntil(() -> row(more, R.id.item_title, "建议21") != null);
        // Every visible 建议 row must show no video cover, no pressed like icon and no loaded
        // picture.
        for (int i = 0; i < more.getChildCount(); i++) {
            View plain = more.getChildAt(i);
            if (!text(plain, R.id.item_title).startsWith("建议")) continue;
            assertEquals(View.GONE, plain.findViewById(R.id.cover_video).getVisibility());
            assertNotEquals(R.mipmap.ic_like_pressed, shadowOf(((TextView) plain.findViewById(R.id.tv_praise)).getCompoundDrawables()[0]).getCreatedFromResId());
            Drawable img = ((ImageView) plain.findViewById(R.id.iv_image)).getDrawable();
            assertTrue(img == null || img instanceof ColorDrawable);
        }
        // The first page holds 21 items; scrolling far past the end must load more.
        int first = more.getAdapter().getItemCount();
        assertEquals(21, first);
        more.scrollBy(0, 100000);
        waitUntil(() -> more.getAdapter().getItemCount() > first);
        // The liked row from page 0 opens report 1's details.
        row.performClick();
        assertEquals(1, next(find.getActivity(), BaoliaoDetailsActivity.class).getIntent().getIntExtra("ident", 0));
    }

    /** Waits for the next second: the server lists reports of the same second in the order they came. */
    private static void nextSecond() throws InterruptedException {
        // Takes the current epoch second and sleeps in 10 ms steps until it changes; called at
        // 1000.99 s it returns at about 1001.00 s.
        for (long s = System.currentTimeMillis() / 1000; System.currentTimeMillis() / 1000 == s; ) Thread.sleep(10);
    }
}
