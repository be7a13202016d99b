/*
 * Declares Retrofit endpoints for the guestbook: type and branch lists, a paged list filtered by
 * type and keyword, one entry's detail, paged comments, a count, and form posts that add a comment
 * or a new entry. Most paths fix ym_id at 363 and a few use appid instead, while each post sends
 * ym_id as a form field.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.WenzhengBean;
import com.quararen.yum.huanjiang.model.entities.WenzhengCat;
import com.quararen.yum.huanjiang.model.entities.WenzhengComment;
import com.quararen.yum.huanjiang.model.entities.WenzhengCount;
import com.quararen.yum.huanjiang.model.entities.WenzhengDept;
import com.quararen.yum.huanjiang.model.entities.WenzhengDetails;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WenzhengApi {
    @GET("api/guestbook/typeList/ym_id/363")
        Observable<WenzhengCat> getWenzhengCat();

    /**
     * Arguments bind to placeholders by name, not position; a null keyword makes Retrofit throw,
     * since path values must not be null.
     */
    @GET("api/guestbook/list/ym_id/363/page/{page}/typeid/{typeid}/keyword/{keyword}/size/{size}")
    Observable<WenzhengBean> getWenzhengList(@Path("typeid") int typeid, @Path("keyword") String keyword, @Path("page") int page, @Path("size") int size);

    @GET("api/guestbook/show/appid/363/id/{id}")
    Observable<WenzhengDetails> getWenzhengDetails(@Path("id") int id);

    @GET("api/guestbook/branchList/ym_id/363")
    Observable<WenzhengDept> getWenzhengDept();

    @GET("api/guestbook/commentList/ym_id/363/rel_id/{id}/page/{page}")
    Observable<WenzhengComment> getWenzhengComments(@Path("id")int id, @Path("page")int page);

    @FormUrlEncoded
    @POST("api/guestbook/addComment")
    Observable<BaseBean> onComment(@Field("rel_id") int rel_id, @Field("content") String content,
                                   @Field("pid") int pid, @Field("ym_id") String ym_id);

    /**
     * Images and video go as plain string form fields; Retrofit leaves a null one out of the body
     * rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("api/guestbook/add/appid/363")
    Observable<BaseBean> onPubWenzheng(@Field("title") String title, @Field("introduce") String introduce, @Field("typeid") int typeid,
                                       @Field("adminId") int adminId, @Field("images") String images, @Field("video") String video, @Field("ym_id") String ym_id);

    @GET("api/guestbook/getCount/ym_id/363")
    Observable<WenzhengCount> getWenzhengCount();

}
