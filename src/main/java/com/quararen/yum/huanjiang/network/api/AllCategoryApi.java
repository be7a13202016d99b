/*
 * Fetches navigation data from YUM_ROOT_URL through Network.getAllCategoryApi. The two navigation
 * calls differ only in the foot/0 versus foot/1 path segment and decode into the same
 * AllCategoryBean. The news-column call puts the caller's pid into the path.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.AllCategoryBean;
import com.quararen.yum.huanjiang.model.entities.NewsCateBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AllCategoryApi {
    /**
     * 获取导航栏
     * @return
     */
    @GET("api/app/navigation/foot/0/v/2021.8/appid/363")
    Observable<AllCategoryBean> getAllCategory();

    /**
     * 获取底部导航栏
     * @return
     */
    @GET("api/app/navigation/foot/1/v/2021.8/appid/363")
    Observable<AllCategoryBean> getFootCategory();
    /**
     * 获取新闻栏目
     *
     * @return
     */
    @GET("api/news/column/appid/363/pid/{pid}")
    Observable<NewsCateBean> getNewsCategory(@Path("pid") String pid);
}
