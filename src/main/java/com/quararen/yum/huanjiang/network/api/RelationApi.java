/*
 * Declares Retrofit endpoints for follows: a paged list, a check that returns a bare Integer, and
 * form posts that add or remove a follow by media_uid.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.RelationBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RelationApi {
    @GET("api/follow/my/ym_id/363/page/{page}")
    Observable<RelationBean> getRelatinoList(@Path("page")int page);

    @GET("api/follow/check/appid/363/media_uid/{media_uid}")
    Observable<Integer> checkRelation(@Path("media_uid")int id);

    /**
     * The trailing slash is sent as written, and unlike delRelation this path has no fixed appid
     * segment, so the form field is the only appid sent.
     */
    @FormUrlEncoded
    @POST("api/follow/add/")
    Observable<BaseBean> addRelation(@Field("media_uid")int media_uid,@Field("type")int type,@Field("appid")String appid);

    @FormUrlEncoded
    @POST("api/follow/del/appid/363")
    Observable<BaseBean> delRelation(@Field("media_uid")int media_uid,@Field("type")int type,@Field("appid")String appid);
}
