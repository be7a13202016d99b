package com.quararen.yum.huanjiang.baoliao;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.baoliao.activities.BaoliaoDetailsActivity;
import com.quararen.yum.huanjiang.network.Network;

import org.junit.Test;

import static org.junit.Assert.*;

public class BaoliaoTabTest extends BaoliaoJobs {
    /** Job 1: the reports tab: a page per category, a two-column paged list, liking, opening a report. */
    @Test
    public void reportsTabPagesListsLikesAndOpens() throws Exception {
        login();
        for (int i = 0; i < 21; i++)
            Network.getBaoliaoApi().onPubBaoliao("建议" + i, "内容", 3, "", "", "", "", "", "363").blockingFirst();
        Fragment find = tab(2, "baoliao");
        ViewPager vp = find.getView().findViewById(R.id.viewPager);
        waitUntil(() -> vp.getAdapter().getCount() == 3);
        assertEquals("求助", vp.getAdapter().getPageTitle(1));
        RecyclerView rv = page(vp, 0);
        assertEquals(2, ((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount());
        View row = row(rv, R.id.item_title, "河边步道路灯不亮");
        int likes = Integer.parseInt(text(row, R.id.tv_praise));
        row.findViewById(R.id.tv_praise).performClick();
        waitUntil(() -> text(row, R.id.tv_praise).equals("" + (likes + 1)));
        assertEquals(likes + 1, Network.getBaoliaoApi().getBaoliaoDetails(1).blockingFirst().getData().getLikes());

        RecyclerView more = page(vp, 2);
        int first = more.getAdapter().getItemCount();
        assertEquals(21, first);
        more.scrollBy(0, 100000);
        waitUntil(() -> more.getAdapter().getItemCount() > first);
        row.performClick();
        assertEquals(1, next(find.getActivity(), BaoliaoDetailsActivity.class).getIntent().getIntExtra("ident", 0));
    }
}
