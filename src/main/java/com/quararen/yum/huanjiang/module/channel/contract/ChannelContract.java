/*
 * Pairs a presenter that loads categories through getCategory with a view that receives them
 * through initPager to build its pages.
 */
package com.quararen.yum.huanjiang.module.channel.contract;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;

import java.util.List;

public class ChannelContract {
    public interface Presenter extends BasePresenter {
        void getCategory();
    }

    public interface View {
        void initPager(List<CategoryEntity> categoryEntities);
    }
}
