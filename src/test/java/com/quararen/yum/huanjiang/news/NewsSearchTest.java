/*
 * Walks the search job against the test server. The home tab's search box opens the search screen.
 * A query with no match must leave the adapter empty and show the NODATA state. A matching query
 * loads ten rows per page as the list is scrolled past its end, and a third, empty page changes
 * only the footer. Finally the first row opens the article detail carrying that row's ident.
 * footer() binds a fresh holder for the adapter's last position, so the footer text can be read
 * whether or not the footer is laid out.
 */
package com.quararen.yum.huanjiang.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.news.activities.NewsDetailsActivity;
import com.quararen.yum.huanjiang.module.search.SearchActivity;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import org.junit.Test;

import static org.junit.Assert.*;

public class NewsSearchTest extends NewsJobs {
    /** Job 5: from the home search box, a keyword's matches page by page; no match shows the empty state; a result opens. */
    @Test
    public void searchPagesEmptyStateAndOpens() throws Exception {
        MainsActivity m = main();
        home(m).getView().findViewById(R.id.et_search).performClick();
        SearchActivity s = next(m, SearchActivity.class);
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.recyclerView);
        BaseRecyclerAdapter<NewsItem.DataBean> a = NewsListTest.adapter(s.getWindow().getDecorView());
        EmptyLayout empty = (EmptyLayout) s.findViewById(R.id.lay_error);

        ((TextView) s.findViewById(R.id.search_src_text)).setText("不存在的词");
        s.findViewById(R.id.tv_search).performClick();
        // The wait needs both the NODATA state and the layout being visible before the empty
        // adapter is checked.
        waitUntil(() -> empty.getErrorState() == EmptyLayout.NODATA && empty.isShown());
        assertEquals(0, a.getCount());

        ((TextView) s.findViewById(R.id.search_src_text)).setText("简讯");
        s.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> a.getCount() == 10 && !empty.isShown());
        assertEquals("环江简讯1", a.getItem(0).getTitle());
        // Scrolling far past the end reaches the last row, which asks for the next page, so 10
        // rows become 20.
        rv.scrollBy(0, 100000);
        waitUntil(() -> a.getCount() == 20);
        assertEquals("环江简讯20", a.getItem(19).getTitle());
        rv.scrollBy(0, 100000); // page 3 is empty: the footer below says so
        waitUntil(() -> texts(footer(rv)).contains(s.getString(R.string.base_footer_no_more)));
        assertEquals(20, a.getCount());

        rv.scrollToPosition(0);
        // findViewHolderForAdapterPosition gives null until row 0 is laid out again after the
        // jump, so the click must wait for it.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(301, next(s, NewsDetailsActivity.class).getIntent().getIntExtra("ident", 0));
    }

    /** The list's last row (its footer) as it is bound now, shown or scrolled off. */
    static View footer(RecyclerView rv) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        // With 20 news rows and a footer the count is 21, so position 20 is the footer; a new
        // holder of its view type is created and bound instead of searching for the one on screen.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(a.getItemCount() - 1));
        a.bindViewHolder(h, a.getItemCount() - 1);
        return h.itemView;
    }
}
