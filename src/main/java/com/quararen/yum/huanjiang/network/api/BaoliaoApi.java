package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoCateBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoDetails;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * onPubBaoliao sends images and video as single strings. getBaoliaoList lists its parameters in a
 * different order from the path; Retrofit binds them by name, not by position. onPraise posts
 * under api/news, not api/scoop.
 */
public interface BaoliaoApi {
    /**
     * 报料
     *
     * @param title
     * @param content
     * @param category_id
     * @param images
     * @param video
     * @param lon
     * @param lat
     * @param position
     * @param appid
     * @return
     */
    @FormUrlEncoded
    @POST("api/scoop/add/appid/363")
    Observable<BaseBean> onPubBaoliao(@Field("title") String title, @Field("content") String content, @Field("category_id") int category_id, @Field("images") String images, @Field("video") String video, @Field("longitude") String lon, @Field("latitude") String lat, @Field("position") String position, @Field("appid") String appid);

    /**
     * 报料列表
     *
     * @param category_id
     * @param page
     * @param size
     * @return
     */
    @GET("api/scoop/list/appid/363/page/{page}/id/{id}/size/{size}")
    Observable<BaoliaoBean> getBaoliaoList(@Path("id") int category_id, @Path("page") int page, @Path("size") int size);

    /**
     * 获取分类
     *
     * @return
     */
    @GET("api/scoop/category/appid/363")
    Observable<BaoliaoCateBean> getBaoliaoCategory();

    /**
     * 获取详情
     *
     * @param news_id
     * @return
     */
    @GET("api/scoop/detail/appid/363/id/{id}")
    Observable<BaoliaoDetails> getBaoliaoDetails(@Path("id") int news_id);

    /**
     * 点赞
     *
     * @param id
     * @param type
     * @param appid
     * @return
     */
    @FormUrlEncoded
    @POST("api/news/praise/appid/363")
    Observable<BaseBean> onPraise(@Field("id") int id, @Field("type") int type, @Field("appid") String appid);

}
