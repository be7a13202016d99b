package com.quararen.yum.huanjiang.base;

import android.view.View;

import java.util.List;

/**
 * View side of a paged list: the presenter hands it page 1, further pages, and the end.
 */
public interface BaseListView<P, T> {
    void setPresenter(P presenter);

    View getHeaderView();

    void onRefreshSuccess(List<T> data);

    void onLoadMoreSuccess(List<T> data);

    void showNotMore();

    void onComplete();
}
