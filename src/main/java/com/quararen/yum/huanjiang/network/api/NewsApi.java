/*
 * Declares Retrofit endpoints for news: headline and paged lists by column, article detail,
 * keyword search, paged comments, and form posts that add a comment, toggle or check a collection,
 * and praise an item. Each method returns an RxJava Observable, so no request goes out until it is
 * subscribed to. Every GET path fixes its appid segment at 363, while each POST instead sends
 * appid as a form field the caller supplies.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.model.entities.SearchBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NewsApi {
    @GET("api/news/position/appid/363/columnid/{columnid}/page/{page}")
    Observable<NewsItem> getHotNews(@Path("columnid") String columnid, @Path("page") int page);

    @GET("api/news/list/appid/363/columnid/{columnid}/page/{page}/size/{size}")
    Observable<NewsItem> getNews(@Path("columnid") String columnid, @Path("page") int page, @Path("size") int size);

    @GET("api/news/detail/appid/363/id/{id}")
    Observable<NewsDetail> getNewsDetail(@Path("id") int newsId);

    /**
     * Retrofit binds each argument to its placeholder by name, so the method order (id, type,
     * page, size) need not match the URL order (type, id, page, size).
     */
    @GET("api/comment/index/appid/363/type/{type}/id/{id}/page/{page}/size/{size}")
    Observable<CommentModel> getNewsComments(@Path("id") int newsId, @Path("type") int type, @Path("page") int page,
                                             @Path("size") int size);

    /**
     * The keyword fills one path segment and is URL-encoded, so a slash in it becomes %2F instead
     * of adding a segment; a null keyword makes Retrofit throw.
     */
    @GET("api/news/search/appid/363/keyword/{keyword}/page/{page}")
    Observable<SearchBean> getSearch(@Path("keyword") String keyword, @Path("page") int page);

    @FormUrlEncoded
    @POST("api/comment/add")
    Observable<BaseBean> onComment(@Field("id") int id, @Field("type") int type, @Field("content") String content,
                                   @Field("pid") int pid,@Field("appid") String appid);

    @FormUrlEncoded
    @POST("api/news/collection")
    Observable<BaseBean> onFavReverse(@Field("id") int id, @Field("type") int type,@Field("appid") String appid);

    @FormUrlEncoded
    @POST("api/news/checkcollection")
    Observable<BaseBean> checkFav(@Field("id") int id, @Field("type") int type, @Field("appid") String appid);

    @FormUrlEncoded
    @POST("api/news/praise")
    Observable<BaseBean> onZan(@Field("id") int id, @Field("type") int type, @Field("appid") String appid);

}
