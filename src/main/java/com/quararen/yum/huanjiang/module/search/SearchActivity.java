/*
 * Runs news searches. search records the keyword in a persisted history, switches from the history
 * list to the results list and starts page 1 through onRefreshing. request fetches one page at a
 * time, replacing or appending rows and setting the load-more, footer and empty states. The
 * refresh layout's callbacks drive later pages. mKeyword and mPage are shared by these paths, and
 * a history tap resubmits its keyword through the SearchView.
 */
package com.quararen.yum.huanjiang.module.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseActivity;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.model.entities.SearchBean;
import com.quararen.yum.huanjiang.module.news.adapter.NewsItemAdapter;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.SPUtils;
import com.quararen.yum.huanjiang.widget.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * News search: results page by page as the list is scrolled, an empty state when nothing matches,
 * and the recent keywords (tap one to search it again) while no search is shown.
 */
public class SearchActivity extends BaseActivity implements RecyclerRefreshLayout.SuperRefreshLayoutListener {
    /**
     * Preference key for the history, stored as the keywords joined by newlines, most recent
     * first.
     */
    private static final String KEY_HISTORY = "search_history";
    private static final int MAX_HISTORY = 10;

    SearchView mViewSearch;
    EditText mViewSearchEditor;
    RecyclerRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    RecyclerView mRecyclerViewHistory;

    private EmptyLayout mEmptyLayout;
    private NewsItemAdapter mAdapter;
    /**
     * Recent keywords with the newest at index 0. After a search they hold no duplicates and at
     * most MAX_HISTORY entries.
     */
    private final List<String> mHistory = new ArrayList<>();
    /**
     * Stays null until the first search; until then onRefreshing has nothing to load.
     */
    private String mKeyword;
    /**
     * The last page that loaded successfully.
     */
    private int mPage;
    private Disposable mDisposable;

    public static void show(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_error);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mViewSearch.setIconifiedByDefault(false);
        mViewSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text brings the history back; returning false leaves the
                // SearchView's own handling in place.
                if (TextUtils.isEmpty(newText)) showHistory();
                return false;
            }
        });

        // The stored boolean preference is read once here and passed to the adapter by value.
        mAdapter = new NewsItemAdapter(this, 2, (Boolean) SPUtils.get(this, "省流量模式", false));
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                NewsItem.DataBean item = mAdapter.getItem(position);
                if (item != null) NewsItem.enterNews(SearchActivity.this, item);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setSuperRefreshLayoutListener(this);

        String saved = (String) SPUtils.get(this, KEY_HISTORY, "");
        // Splitting on newlines reverses the join done in search.
        if (!TextUtils.isEmpty(saved)) mHistory.addAll(Arrays.asList(saved.split("\n")));
        mRecyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewHistory.setAdapter(new HistoryAdapter());
        showHistory();
    }

    /**
     * Public click handler that searches whatever is typed in the editor.
     */
    public void onClick(View view) {
        search(mViewSearchEditor.getText().toString());
    }

    private void search(String keyword) {
        // Keywords are trimmed and blank ones ignored, so a query of only spaces starts nothing.
        keyword = keyword.trim();
        if (keyword.isEmpty()) return;
        mKeyword = keyword;
        // Removing and then inserting at 0 moves a repeated keyword to the front instead of
        // duplicating it; e.g. searching b in [a, b, c] gives [b, a, c].
        mHistory.remove(keyword);
        mHistory.add(0, keyword);
        while (mHistory.size() > MAX_HISTORY) mHistory.remove(MAX_HISTORY);
        // The capped list is saved before the request starts, so it is kept even if the search
        // fails.
        SPUtils.put(this, KEY_HISTORY, TextUtils.join("\n", mHistory));
        mRecyclerViewHistory.getAdapter().notifyDataSetChanged();
        mRecyclerViewHistory.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mViewSearch.clearFocus();
        // Old results are cleared and the loading state shown before page 1 is requested.
        mAdapter.clear();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        onRefreshing();
    }

    private void showHistory() {
        mRecyclerViewHistory.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void onRefreshing() {
        // Pulling to refresh before any search only stops the spinner.
        if (mKeyword == null) {
            mRefreshLayout.onComplete();
            return;
        }
        mRefreshLayout.setCanLoadMore(true);
        request(1);
    }

    @Override
    public void onLoadMore() {
        mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
        // Asks for the page after the last one that arrived. mPage only changes on success, so a
        // failed load-more asks for the same page again.
        request(mPage + 1);
    }

    @Override
    public void onScrollToBottom() {
        mRefreshLayout.onComplete();
    }

    /**
     * Page 1 replaces the list, later pages are appended; an empty page ends the paging.
     */
    private void request(final int page) {
        // A request still in flight is dropped, so an answer for an older keyword or page cannot
        // land in the list.
        if (mDisposable != null) mDisposable.dispose();
        mDisposable = Network.getNewsApi().getSearch(mKeyword, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchBean>() {
                    @Override
                    public void accept(SearchBean bean) throws Exception {
                        // A code other than 1 is handled like an empty page.
                        List<NewsItem.DataBean> data = bean.getCode() == 1 ? bean.getData() : null;
                        mPage = page;
                        if (page == 1) mAdapter.resetItem(data);
                        else mAdapter.addAll(data);
                        // An empty or missing page ends paging and shows the no-more footer; e.g.
                        // if page 3 returns nothing, load-more stays off until the next refresh
                        // turns it back on.
                        boolean more = data != null && !data.isEmpty();
                        mRefreshLayout.setCanLoadMore(more);
                        mAdapter.setState(more ? BaseRecyclerAdapter.STATE_HIDE : BaseRecyclerAdapter.STATE_NO_MORE, true);
                        // The empty state shows only when the list holds nothing at all.
                        mEmptyLayout.setErrorType(mAdapter.getCount() == 0 ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
                        mRefreshLayout.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, rows already shown stay; the error state replaces the list
                        // only when it is empty.
                        if (mAdapter.getCount() == 0) mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
                        mRefreshLayout.onComplete();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroy();
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String keyword = mHistory.get(position);
            ((TextView) holder.itemView).setText(keyword);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submitting through the SearchView runs onQueryTextSubmit, so a history tap
                    // takes the same path as a typed search.
                    mViewSearch.setQuery(keyword, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHistory.size();
        }
    }
}
