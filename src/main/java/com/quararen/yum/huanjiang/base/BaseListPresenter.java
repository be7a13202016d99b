package com.quararen.yum.huanjiang.base;

public interface BaseListPresenter extends BasePresenter {
    /**
     * Loads the first page again.
     */
    void onRefreshing();

    /**
     * Loads the next page.
     */
    void onLoadMore();
}
