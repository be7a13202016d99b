/*
 * Fragment that loads a paged list through its own requests and shows it in R.id.recyclerView with
 * pull to refresh and load more. mPage is the page to request next: onRefreshing sets it to 1, and
 * mConsumer moves it on only after a non-empty page, so a failed or empty request asks for the
 * same page again. mConsumer and mThrowableConsumer set the footer state, the EmptyLayout and the
 * end of the refresh.
 */
package com.quararen.yum.huanjiang.base.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.CacheManager;
import com.quararen.yum.huanjiang.widget.RecyclerRefreshLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Paged list that requests its pages itself: requestData() asks for page mPage and hands the
 * answer to mConsumer (errors, and a null list, to mThrowableConsumer). With isNeedCache() page 1
 * is kept and shown first next time; with isNeedEmptyView() R.id.lay_error shows loading, no
 * data and errors.
 */
public abstract class BaseRecyclerViewFragment<T> extends BaseFragment
        implements BaseRecyclerAdapter.OnItemClickListener, RecyclerRefreshLayout.SuperRefreshLayoutListener {
    protected static final int PAGE_SIZE = 20;
    /**
     * Example: page 1 returns 20 rows, so mPage becomes 2; if page 2 comes back empty, mPage stays
     * 2 and load-more is turned off.
     */
    protected int mPage = 1;
    protected BaseRecyclerAdapter<T> mAdapter;
    private RecyclerRefreshLayout mRefreshLayout;
    private EmptyLayout mErrorLayout;

    protected Consumer<List<T>> mConsumer = new Consumer<List<T>>() {
        @Override
        public void accept(List<T> list) throws Exception {
            // Only page 1 replaces the list and is written to the cache; later pages are appended
            // and never cached.
            if (mPage == 1) {
                mAdapter.resetItem(list);
                mRefreshLayout.setCanLoadMore(true);
                if (isNeedCache()) CacheManager.saveToJson(getContext(), getCacheName(), list);
            } else {
                mAdapter.addAll(list);
            }
            // A null list throws here, and the error goes to the error consumer.
            if (list.isEmpty()) {
                mRefreshLayout.setCanLoadMore(false);
                mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
            } else {
                mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
                mPage++;
            }
            // "No data" shows only when the adapter holds nothing, cached rows included; otherwise
            // the overlay is hidden.
            if (isNeedEmptyView()) mErrorLayout.setErrorType(mAdapter.getCount() == 0 ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.onComplete();
        }
    };

    protected Consumer<Throwable> mThrowableConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            // The footer shows "no more" after any error; mPage is unchanged, so the next load
            // asks for the same page again.
            mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
            // The network error covers the list only when nothing is shown; cached or earlier rows
            // stay visible.
            if (isNeedEmptyView()) mErrorLayout.setErrorType(mAdapter.getCount() == 0 ? EmptyLayout.NETWORK_ERROR : EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.onComplete();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mErrorLayout = (EmptyLayout) root.findViewById(R.id.lay_error);
        mAdapter = getRecyclerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        if (isNeedEmptyView()) {
            mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the overlay retries, unless a request is already showing as
                    // loading.
                    if (mErrorLayout.getErrorState() != EmptyLayout.NETWORK_LOADING) onRefreshing();
                }
            });
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        // The cache is read only when getType() is a parameterized type whose first argument is a
        // class. A type for List<News> gives News.class; any other type reads nothing.
        Type type = isNeedCache() ? getType() : null;
        if (type instanceof ParameterizedType) {
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (element instanceof Class) {
                // Cached rows show at once, before the first refresh posted below replaces them.
                mAdapter.resetItem((List<T>) CacheManager.readListJson(getContext(), getCacheName(), (Class<?>) element));
            }
        }
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The spinner is shown only without the empty view, because the empty view shows
                // its own loading state.
                if (!isNeedEmptyView()) mRefreshLayout.setRefreshing(true);
                onRefreshing();
            }
        });
    }

    private String getCacheName() {
        // Keyed by class name, so each subclass has its own cache and instances of one class share
        // it.
        return "list_" + getClass().getName();
    }

    /**
     * Starts the request for page mPage; subclasses call super first, then subscribe with
     * mConsumer and mThrowableConsumer.
     */
    protected void requestData() {
        // The loading state shows only over an empty list; a load over existing rows leaves them
        // visible.
        if (isNeedEmptyView() && mAdapter.getCount() == 0) mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    protected abstract BaseRecyclerAdapter<T> getRecyclerAdapter();

    /** Gson type of the cached list. */
    protected abstract Type getType();

    protected boolean isNeedCache() {
        return true;
    }

    protected boolean isNeedEmptyView() {
        return true;
    }

    @Override
    public void onRefreshing() {
        mPage = 1;
        mRefreshLayout.setOnLoading(true);
        requestData();
    }

    @Override
    public void onLoadMore() {
        // mPage is left as it is; mConsumer already moved it on after the last page arrived.
        mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
        requestData();
    }

    @Override
    public void onScrollToBottom() {
        onLoadMore();
    }
}
