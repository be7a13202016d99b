/*
 * Fragment that shows a paged list in R.id.recyclerView inside a RecyclerRefreshLayout and hands
 * the loading to its presenter. Pulling down calls onRefreshing and reaching the bottom calls
 * onLoadMore; each passes on to the presenter, which answers through onRefreshSuccess,
 * onLoadMoreSuccess, showNotMore and onComplete. The refresh answer replaces the adapter's items,
 * and load-more answers append to them. Clicks are turned from adapter positions into items before
 * reaching onItemClick(item, position).
 */
package com.quararen.yum.huanjiang.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.widget.RecyclerRefreshLayout;

import java.util.List;

/**
 * Paged list driven by a BaseListPresenter: pull to refresh, load more at the end. Subclasses set
 * mPresenter before super.initWidget(root); the first refresh starts once the view is laid out.
 */
public abstract class BaseRecyclerFragment<P extends BaseListPresenter, T> extends BaseFragment
        implements BaseListView<P, T>, RecyclerRefreshLayout.SuperRefreshLayoutListener,
        BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Hides BaseFragment.mPresenter, so the unsubscribe in BaseFragment.onDestroy does not see
     * this field; this class's own onDestroy does that.
     */
    protected P mPresenter;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected RecyclerView mRecyclerView;
    protected RecyclerRefreshLayout mRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_common;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mAdapter = getAdapter();
        mRecyclerView.setLayoutManager(getLayoutManager());
        // The header is built and handed over before setAdapter, so it is in place when the
        // adapter first lays out.
        initHeader();
        hokeSetHeaderView();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        // Posted so the first refresh runs only after the layout is attached and laid out, when
        // the spinner can show.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefreshing();
            }
        });
    }

    protected abstract BaseRecyclerAdapter<T> getAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /** Builds the header view, before the adapter is set. */
    protected void initHeader() {
    }

    /** Hands the header to mAdapter. */
    protected void hokeSetHeaderView() {
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    protected abstract void onItemClick(T item, int position);

    @Override
    public void onItemClick(int position, long itemId) {
        // getItem returns null for header and footer positions, so only data rows reach
        // onItemClick.
        T item = mAdapter.getItem(position);
        if (item != null) onItemClick(item, position);
    }

    @Override
    public void onRefreshing() {
        mRefreshLayout.setOnLoading(true);
        // With no presenter set, only the refresh layout is marked loading and nothing is
        // requested.
        if (mPresenter != null) mPresenter.onRefreshing();
    }

    @Override
    public void onLoadMore() {
        mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
        if (mPresenter != null) mPresenter.onLoadMore();
    }

    @Override
    public void onScrollToBottom() {
        onLoadMore();
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRefreshSuccess(List<T> data) {
        mRefreshLayout.setCanLoadMore(true);
        // No redraw is asked for here because resetItem, just after, redraws the whole list.
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
        mAdapter.resetItem(data);
    }

    @Override
    public void onLoadMoreSuccess(List<T> data) {
        // An empty or null page adds nothing, and it turns load-more off until the next refresh
        // succeeds.
        mAdapter.addAll(data);
        if (data == null || data.isEmpty()) {
            mRefreshLayout.setCanLoadMore(false);
        } else {
            mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
        }
    }

    @Override
    public void showNotMore() {
        mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
    }

    @Override
    public void onComplete() {
        // Guarded because the presenter may report completion before initWidget has found the
        // layout.
        if (mRefreshLayout != null) mRefreshLayout.onComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.unsubscribe();
    }
}
