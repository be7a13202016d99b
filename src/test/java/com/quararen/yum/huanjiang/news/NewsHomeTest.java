/*
 * One long test of the home tab on MainsActivity. It waits for the server's channels to fill the
 * ViewPager, checks each page's fragment class and the rows CategoryDao stored, and follows the
 * weather and search entries. It then edits channels through CategoryActivity with manage and
 * checks the pager is rebuilt. RxJava's io scheduler is swapped for a TestScheduler so a channel
 * can be removed before the server's channel list reaches CategoryActivity.
 */
package com.quararen.yum.huanjiang.news;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.database.CategoryDao;
import com.quararen.yum.huanjiang.module.baokan.fragments.BaokanFragment;
import com.quararen.yum.huanjiang.module.channel.fragments.ChannelFragment;
import com.quararen.yum.huanjiang.module.home.HomeTabFragment;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.me.weather.weather.WeatherActivity;
import com.quararen.yum.huanjiang.module.news.fragments.NewsListFragment;
import com.quararen.yum.huanjiang.module.news_category.CategoryActivity;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;
import com.quararen.yum.huanjiang.module.recommend.RecommendFragment;
import com.quararen.yum.huanjiang.module.search.SearchActivity;
import com.quararen.yum.huanjiang.module.service.ServiceFragment;
import com.quararen.yum.huanjiang.module.special.fragments.SpecialFragment;
import com.quararen.yum.huanjiang.module.web.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.*;

public class NewsHomeTest extends NewsJobs {
    /** Job 1: the server's channels become the home pages, weather and search show, channels are managed. */
    @Test
    public void homeTabChannelsWeatherSearchAndChannelManagement() throws Exception {
        MainsActivity m = main();
        HomeTabFragment h = home(m);
        ViewPager p = pager(h);
        waitUntil(() -> p.getAdapter() != null && p.getAdapter().getCount() == 9);
        assertEquals("[推荐, 要闻, 环江, 视频, 专题, 报刊, 服务, 乡镇, 关于]", texts(h.getView().findViewById(R.id.magic_indicator)).toString());
        Class<?>[] kinds = {RecommendFragment.class, NewsListFragment.class, NewsListFragment.class, NewsListFragment.class,
                SpecialFragment.class, BaokanFragment.class, ServiceFragment.class, ChannelFragment.class, WebFragment.class};
        // assertSame on the classes checks the exact type at each position, so a subclass would
        // fail.
        for (int i = 0; i < kinds.length; i++) assertSame(kinds[i], page(p, i).getClass());
        // The database keeps the same nine channels as the pager.
        assertEquals(9, new CategoryDao(m).queryCategoryList().size());
        // the nested channel (type 100) shows its own columns as tabs
        p.setCurrentItem(7, false);
        waitUntil(() -> texts(page(p, 7).getView()).containsAll(java.util.Arrays.asList("思恩镇", "大才乡")));

        // The first visible weather text must be a whole, possibly negative, number followed by ℃,
        // such as "-3℃".
        waitUntil(() -> texts(h.getView().findViewById(R.id.weather_info)).get(0).matches("-?\\d+℃"));
        h.getView().findViewById(R.id.weather_layout).performClick();
        next(m, WeatherActivity.class);
        h.getView().findViewById(R.id.et_search).performClick();
        next(m, SearchActivity.class);

        // remove 推荐: the home pages are rebuilt without it, a news list first
        manage(m, "推荐", R.id.recycler_mine);
        // Removing a channel leaves eight pages, and position 0 becomes a news list.
        waitUntil(() -> p.getAdapter().getCount() == 8 && page(p, 0) instanceof NewsListFragment);
        assertEquals("要闻", new CategoryDao(m).queryCategoryList().get(0).getName());
        // add it back: it comes last
        manage(m, "推荐", R.id.recycler_more);
        // A channel added back is appended, so it reappears at index 8.
        waitUntil(() -> p.getAdapter().getCount() == 9 && page(p, 8) instanceof RecommendFragment);
        List<CategoryEntity> stored = new CategoryDao(m).queryCategoryList();
        assertEquals("推荐", stored.get(8).getName());

        // pressing the home tab again reloads the shown list
        p.setCurrentItem(0, false);
        RecyclerView list = (RecyclerView) page(p, 0).getView().findViewById(R.id.recyclerView);
        // The list must have content before it is cleared, so that any refill comes from the tab
        // reload.
        waitUntil(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getCount() > 0);
        ((BaseRecyclerAdapter<?>) list.getAdapter()).clear();
        ((ViewGroup) m.findViewById(R.id.tab_layout)).getChildAt(0).performClick();
        waitUntil(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getCount() > 0);

        // a channel removed before the server's list arrives shows once in 更多
        TestScheduler io = new TestScheduler();
        // While io runs on the TestScheduler, the channel load stays pending until triggerActions,
        // so the tap lands before the list arrives.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        CategoryActivity c;
        try {
            c = Robolectric.buildActivity(CategoryActivity.class).setup().get();
            tap((RecyclerView) c.findViewById(R.id.recycler_mine), "报刊");
            io.triggerActions();
        } finally {
            // The scheduler handler is reset in finally so the swap does not outlive this block.
            RxJavaPlugins.reset();
        }
        // Main-thread delivery of the triggered work runs here.
        ShadowLooper.idleMainLooper();
        // Exactly one entry is required: the channel must be neither lost nor duplicated when the
        // server's list is merged in.
        assertEquals(1, Collections.frequency(texts(c.findViewById(R.id.recycler_more)), "报刊"));

        // 环江 first, without a banner: its header still shows the pinned story
        manage(m, "要闻", R.id.recycler_mine);
        // A header taller than one pixel is taken to mean that it is shown with its pinned story.
        waitUntil(() -> page(p, 0).getView().findViewById(R.id.ll_rec_top).getHeight() > 1);
    }
}
