/*
 * Couples the recommended feed's list view, which shows NewsItem.DataBean items, with a list
 * presenter that can also load a stored feed.
 */
package com.quararen.yum.huanjiang.module.recommend;

import com.quararen.yum.huanjiang.base.BaseListPresenter;
import com.quararen.yum.huanjiang.base.BaseListView;
import com.quararen.yum.huanjiang.model.entities.NewsItem;

/**
 * Contract for the recommended feed.
 */
public interface RecContract {

    interface View extends BaseListView<Presenter, NewsItem.DataBean> {
    }

    interface Presenter extends BaseListPresenter {
        void loadCache();
    }
}
