/*
 * Describes the volunteer-activity endpoints that Network.getActApi binds to YMH_ROOT_URL. Each
 * method returns an Observable that sends its request when subscribed. Listing, detail and
 * my-registrations requests are GETs whose values Retrofit percent-encodes into path segments,
 * with paging by page and, for registrations, size. Registering is a form POST of activity_id and
 * user_id.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.ActBean;
import com.quararen.yum.huanjiang.model.entities.ActDetailBean;
import com.quararen.yum.huanjiang.model.entities.BaoMingBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Most paths carry ym_id/363, but the detail path carries appid/363.
 */
public interface ActApi {
    /**
     * 活动列表
     *
     * @param type 活动状态
     * @return
     */
    @GET("api/volunteer/get_activity_list/ym_id/363/type/{type}/page/{page}")
    Observable<ActBean> getActList(@Path("type") int type, @Path("page") int page);

    /**
     * 活动详情
     *
     * @param id
     * @return
     */
    @GET("api/volunteer/get_activity_info/activity_id/{id}/appid/363")
    Observable<ActDetailBean> getActDetail(@Path("id") int id);

    /**
     * 报名
     *
     * @param actId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("api/volunteer/apply_activity/ym_id/363")
    Observable<BaseBean> onBaoming(@Field("activity_id") int actId, @Field("user_id") int userId);

    /**
     * 我的报名
     *
     * @param uid
     * @param page
     * @return
     */
    @GET("api/volunteer/get_my_apply_list/ym_id/363/uid/{uid}/page/{page}/size/{size}")
    Observable<BaoMingBean> getMyBaoMing(@Path("uid") String uid, @Path("page") int page, @Path("size") int size);
}
