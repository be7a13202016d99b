/*
 * Reads newspaper data from YUM_ROOT_URL through Network.getBaokanApi. Callers page through
 * issues, list a publication's issues for a year string, open one issue by id and then load one
 * article by id. Every id, page and date value goes into a URL path segment, and each call returns
 * an Observable that runs on subscription.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.BaokanBean;
import com.quararen.yum.huanjiang.model.entities.BaokanLayoutBean;
import com.quararen.yum.huanjiang.model.entities.BaokanNewsBean;
import com.quararen.yum.huanjiang.model.entities.QikanBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BaokanApi {

    /**
     * Only the page number varies; no page size is sent.
     */
    @GET("api/newspaper/index/appid/363/page/{page}")
    Observable<BaokanBean> getBaokanList(@Path("page") int page);

    /**
     * 获取期刊列表
     *
     * @return
     */
    @GET("api/newspaper/menu/appid/363/pid/{pid}/years/{date}")
    Observable<QikanBean> getQikanList(@Path("pid") int pid, @Path("date") String date);

    /**
     * 获取报刊
     *
     * @return
     */

    @GET("api/newspaper/list/appid/363/id/{id}")
    Observable<BaokanLayoutBean> getPaper(@Path("id") int id);

    /**
     * 获取报刊新闻详情
     *
     * @return
     */

    @GET("api/newspaper/detail/appid/363/id/{id}")
    Observable<BaokanNewsBean> getNewsDetail(@Path("id") int id);

}
