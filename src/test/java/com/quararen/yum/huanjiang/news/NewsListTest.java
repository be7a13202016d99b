/*
 * Tests of the news lists on the home pager. After the first channel is removed with manage, the
 * first news list's header, paging, pull-to-refresh, taps that open a screen by item kind and the
 * read mark are checked. A second test gives laid-out rows new items through rebind and checks
 * that their views follow the new item. The helpers find an attached row by its text and read
 * items straight from the BaseRecyclerAdapter.
 */
package com.quararen.yum.huanjiang.news;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.module.news.fragments.FlowListFragment;
import com.quararen.yum.huanjiang.module.news.fragments.NewsListFragment;
import com.quararen.yum.huanjiang.module.special.activities.SpecialDetailActivity;
import com.quararen.yum.huanjiang.module.video.activities.VideoDetailsActivity;
import com.quararen.yum.huanjiang.widget.RecyclerRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewsListTest extends NewsJobs {
    /** Job 2: the first channel's list with its header; paging, refresh, taps by kind, read marks. */
    @Test
    public void newsListsPageRefreshAndOpenEachKind() throws Exception {
        MainsActivity m = main();
        ViewPager p = pager(home(m));
        waitUntil(() -> p.getAdapter() != null && p.getAdapter().getCount() == 9);
        manage(m, "推荐", R.id.recycler_mine); // 要闻 becomes the first channel
        // The pager is rebuilt after the change, so the test waits until page 0 is a news list
        // with items.
        waitUntil(() -> page(p, 0) instanceof NewsListFragment && adapter(page(p, 0).getView()).getCount() > 0);
        NewsListFragment first = (NewsListFragment) page(p, 0);
        View h = first.getHeaderView();
        // the top article is pinned in the header, not repeated in the list
        List<String> titles = titles(adapter(first.getView()));
        assertTrue(titles.containsAll(Arrays.asList("环江发布：端午假期出行提示", "木论保护区迎来观鸟季")));
        assertFalse(titles.contains("环江部署春耕生产工作"));
        assertEquals("环江部署春耕生产工作", ((TextView) h.findViewById(R.id.tv_top_title)).getText().toString());
        waitUntil(() -> texts(h.findViewById(R.id.banner_layout)).containsAll(Arrays.asList("环江部署春耕生产工作", "木论保护区迎来观鸟季")));
        waitUntil(() -> texts(h.findViewById(R.id.other_views)).containsAll(Arrays.asList("水费查询", "公交线路", "天气",
                "县城新增两处便民停车场", "环江发布：端午假期出行提示")));
        h.findViewById(R.id.ll_news_item).performClick();
        // The header's top story opens article 101 through the same "ident" extra.
        assertEquals(101, next(m, NewsDetailsActivity.class).getIntent().getIntExtra("ident", 0));

        // 环江: a page of 20, then the rest, then the server has no more
        p.setCurrentItem(1, false);
        View list = page(p, 1).getView();
        BaseRecyclerAdapter<NewsItem.DataBean> a = adapter(list);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        // The first page holds 20 items.
        waitUntil(() -> a.getCount() == 20);
        // Scrolling far past the end asks for the next page; 20 plus 3 gives 23, so item 22 is the
        // last.
        rv.scrollBy(0, 100000);
        waitUntil(() -> a.getCount() == 23);
        assertEquals("环江简讯20", a.getItems().get(22).getTitle());
        rv.scrollBy(0, 100000);
        // A second scroll finds nothing more: the no-more footer shows and the count stays at 23.
        waitUntil(() -> texts(rv).contains(m.getString(R.string.base_footer_no_more)));
        assertEquals(23, a.getCount());
        // pull to refresh starts again from the first page
        ((RecyclerRefreshLayout) list.findViewById(R.id.refreshLayout)).onRefresh();
        waitUntil(() -> a.getCount() == 20);

        // a special and an article open their screens; the article's row is dimmed as read
        rv.scrollToPosition(0);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so layout runs
        // after scrolling to the top.
        ShadowLooper.idleMainLooper();
        assertEquals("专题｜乡村振兴进行时", a.getItem(1).getTitle());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A special opens SpecialDetailActivity with its id under "specialId", not "ident".
        assertEquals(155, next(m, SpecialDetailActivity.class).getIntent().getIntExtra("specialId", 0));
        assertEquals("县城新增两处便民停车场", a.getItem(2).getTitle());
        TextView title = (TextView) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title);
        // An unread title uses text_title_color; after it is opened the title must turn
        // text_desc_color.
        assertEquals(m.getResources().getColor(R.color.text_title_color), title.getCurrentTextColor());
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(103, next(m, NewsDetailsActivity.class).getIntent().getIntExtra("ident", 0));
        // Idling lets the row be bound again with its read state before the color is read.
        ShadowLooper.idleMainLooper();
        title = (TextView) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title);
        assertEquals(m.getResources().getColor(R.color.text_desc_color), title.getCurrentTextColor());

        // a video item opens the video screen
        p.setCurrentItem(2, false);
        BaseRecyclerAdapter<NewsItem.DataBean> v = adapter(page(p, 2).getView());
        waitUntil(() -> v.getCount() > 0);
        RecyclerView vrv = (RecyclerView) page(p, 2).getView().findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        vrv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A video row opens VideoDetailsActivity with the id under "ident".
        assertEquals(105, next(m, VideoDetailsActivity.class).getIntent().getIntExtra("ident", 0));
    }

    /** Job 2: a row the list reuses for another item shows that item's own source and picture frame. */
    @Test
    public void reusedRowsShowTheirOwnItem() throws Exception {
        MainsActivity m = main();
        ViewPager p = pager(home(m));
        waitUntil(() -> p.getAdapter() != null && p.getAdapter().getCount() == 9);
        // 推荐: the video row reused for a video without a source
        RecyclerView rec = (RecyclerView) page(p, 0).getView().findViewById(R.id.recyclerView);
        // Each poll scrolls another 200 pixels until the video row is attached.
        waitUntil(() -> {
            rec.scrollBy(0, 200);
            return row(rec, "视频｜航拍环江梯田") != null;
        });
        RecyclerView.ViewHolder h = row(rec, "视频｜航拍环江梯田");
        // The row starts with the source showing, so the later GONE comes from the rebind.
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.news_source).getVisibility());
        // The same holder is bound to a new item from the JSON, which has no source field.
        rebind(rec, h, NewsItem.DataBean.class, "{id:9,is_og:1,title:'无来源',video_url:'v.mp4',images:['x.png']}");
        assertEquals(View.GONE, h.itemView.findViewById(R.id.news_source).getVisibility());

        // the two-column flow list: a card without a picture reused for one with a picture
        FlowListFragment f = FlowListFragment.newInstance(3);
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        m.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView flow = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> row(flow, "县城新增两处便民停车场") != null);
        RecyclerView.ViewHolder card = row(flow, "县城新增两处便民停车场");
        // A card with no picture starts with fl_image gone, and the rebind to an item with an
        // image must show it.
        assertEquals(View.GONE, card.itemView.findViewById(R.id.fl_image).getVisibility());
        rebind(flow, card, NewsItem.DataBean.class, "{id:9,title:'有图',images:['x.png']}");
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.fl_image).getVisibility());
    }

    /** The laid-out row of the list that shows s, or null. */
    static RecyclerView.ViewHolder row(RecyclerView list, String s) {
        // Only attached children are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(s)) return list.getChildViewHolder(list.getChildAt(i));
        return null;
    }

    @SuppressWarnings("unchecked")
    static BaseRecyclerAdapter<NewsItem.DataBean> adapter(View list) {
        // The cast is unchecked; the item type is assumed, not verified.
        return (BaseRecyclerAdapter<NewsItem.DataBean>) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
    }

    static List<String> titles(BaseRecyclerAdapter<NewsItem.DataBean> a) {
        List<String> out = new java.util.ArrayList<>();
        // The title of each adapter item is copied in adapter order.
        for (NewsItem.DataBean b : a.getItems()) out.add(b.getTitle());
        return out;
    }
}
