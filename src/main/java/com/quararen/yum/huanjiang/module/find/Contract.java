/*
 * Declares the find screen's two sides: a presenter that loads categories from cache or network,
 * and a view that builds pages from them.
 */
package com.quararen.yum.huanjiang.module.find;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.model.entities.BaoliaoCateBean;

import java.util.List;

interface Contract {

    interface Presenter extends BasePresenter {
        void getCategory();

        void loadCache();
    }

    interface View {
        void initPager(List<BaoliaoCateBean.DataBean> list);
    }
}
