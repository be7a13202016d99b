package com.quararen.yum.huanjiang.base;

public interface BasePresenter {
    /**
     * Drops the running requests.
     */
    void unsubscribe();
}
