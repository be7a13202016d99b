/*
 * Declares the two sides of the home screen: a view that builds the category pager and shows
 * current weather, and a presenter that supplies both.
 */
package com.quararen.yum.huanjiang.module.home;

import com.quararen.yum.huanjiang.base.BasePresenter;
import com.quararen.yum.huanjiang.module.me.weather.weather.api.entity.test.NowWeather;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;

import java.util.List;

public class HomeContract {


    interface View{

        void initPager(List<CategoryEntity> categoryEntityList);

        void showWeaterInfo(NowWeather data);
    }


    interface Presenter extends BasePresenter{
        void getCategory();

        void updateWeather();
    }

}
