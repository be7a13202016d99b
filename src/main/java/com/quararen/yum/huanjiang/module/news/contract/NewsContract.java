/*
 * News list contract: View receives pages of NewsItem.DataBean through the base list types, and
 * Presenter adds loadCache for cached items.
 */
package com.quararen.yum.huanjiang.module.news.contract;

import com.quararen.yum.huanjiang.base.BaseListPresenter;
import com.quararen.yum.huanjiang.base.BaseListView;
import com.quararen.yum.huanjiang.model.entities.NewsItem;

public interface NewsContract {

    interface View extends BaseListView<Presenter, NewsItem.DataBean> {

    }

    interface Presenter extends BaseListPresenter {

        void loadCache();
    }
}
