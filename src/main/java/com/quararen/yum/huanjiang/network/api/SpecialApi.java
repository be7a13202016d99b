/*
 * Fetches special content: paged news of one group, a paged special list by special_column, and
 * one special's detail by id.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.model.entities.SpecialBean;
import com.quararen.yum.huanjiang.model.entities.SpecialDetailBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SpecialApi {

    @GET("api/special/groupNewsList/appid/363/group_id/{groupId}/page/{page}")
    Observable<NewsItem>  getChannelNews(@Path("groupId") int groupId, @Path("page") int page);
    @GET("api/special/index/appid/363/special_column/{typeId}/page/{page}")
    Observable<SpecialBean> getSpecialList(@Path("typeId") String typeId, @Path("page") int page);
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/api/special/list/appid/363/id/{id}")
    Observable<SpecialDetailBean> getDetail(@Path("id") int id);
}
