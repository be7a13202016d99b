package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a RecyclerView that also asks for the next page when the list is
 * scrolled to its last bottomCount items (or reports onScrollToBottom once paging has ended). Nothing
 * more is asked for until onComplete().
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();

        void onScrollToBottom();
    }

    private RecyclerView mRecyclerView;
    private SuperRefreshLayoutListener mListener;
    private boolean mIsOnLoading;
    private boolean mCanLoadMore = true;
    // Two: the last row is the footer, which has no height (and so never shows) while hidden.
    private int mBottomCount = 2;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
        setColorSchemeColors(0xFFD32F2F, 0xFF1976D2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; mRecyclerView == null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                attach((RecyclerView) getChildAt(i));
            }
        }
    }

    private void attach(RecyclerView view) {
        mRecyclerView = view;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && isAtBottom()) {
                    onBottom();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        mIsOnLoading = true;
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    /** At the end of the list: ask for the next page, or report the end when there is none. */
    private void onBottom() {
        if (mIsOnLoading || isRefreshing() || mListener == null) {
            return;
        }
        mIsOnLoading = true;
        if (mCanLoadMore) {
            mListener.onLoadMore();
        } else {
            mListener.onScrollToBottom();
        }
    }

    private boolean isAtBottom() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm == null || lm.getItemCount() == 0) {
            return false;
        }
        int last = 0;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        return last >= lm.getItemCount() - mBottomCount;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    public void setOnLoading(boolean loading) {
        mIsOnLoading = loading;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /** How many rows from the end count as "at the bottom" (e.g. a footer row plus one). */
    public void setBottomCount(int count) {
        mBottomCount = Math.max(1, count);
    }

    /** The refresh or page load has ended: stop the spinner and allow the next load. */
    public void onComplete() {
        mIsOnLoading = false;
        setRefreshing(false);
    }
}
