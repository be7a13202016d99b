package com.quararen.yum.huanjiang.module.video.contract;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;

import java.util.List;

/**
 * Pairs the audio/video tab pager with the presenter that loads its columns.
 */
public interface StTabContract {

    interface Presenter extends BasePresenter {
        void loadCache();

        void getCategory();
    }

    interface View {
        void initPager(List<CategoryEntity> list);
    }
}
