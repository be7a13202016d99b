/*
 * Fetches data for one admin_id: its user info, its news columns, paged news of one column, and a
 * news detail by id.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.model.entities.YmhInfoBean;
import com.quararen.yum.huanjiang.model.entities.YmhNewsCateBean;
import com.quararen.yum.huanjiang.model.entities.YmhNewsDetail;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface Ymh2Api {
    @GET("api/index/userinfo/appid/363/admin_id/{ymhId}")
    Observable<YmhInfoBean> getInfo(@Path("ymhId") int ymhId);

    @GET("api/news/column/appid/363/admin_id/{ymhId}")
    Observable<YmhNewsCateBean> getNewsCategory(@Path("ymhId") int ymhId);

    /**
     * Unlike the other paths here, this one carries no appid segment.
     */
    @GET("api/news/lists/admin_id/{ymhId}/column_id/{columnid}/page/{page}")
    Observable<NewsItem> getNews(@Path("ymhId") int ymhId, @Path("columnid") String columnid, @Path("page") int page);

    /**
     * The leading slash resolves this path from the host root, so any path in the base URL is
     * dropped.
     */
    @GET("/api/news/show/appid/363/id/{id}")
    Observable<YmhNewsDetail> getNewsDetail(@Path("id") int newsId);
}
