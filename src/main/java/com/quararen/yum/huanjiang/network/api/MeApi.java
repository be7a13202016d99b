/*
 * Covers the signed-in user's personal lists and feedback, reached through Network.getMeApi on
 * YUM_ROOT_URL. Every list call is a GET with page and size as path segments, and none passes a
 * user id, so a request carries only what the shared OkHttp client adds, such as cookies from the
 * persistent store. The Wenzheng and subscription paths use ym_id/363 where the others use
 * appid/363. Feedback is also a GET: Retrofit percent-encodes title and content into the path and
 * binds them by name, so the argument order (title, then content) need not match their order in
 * the URL.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.model.entities.CollectionBean;
import com.quararen.yum.huanjiang.model.entities.CommentBean;
import com.quararen.yum.huanjiang.model.entities.FeekBackBean;
import com.quararen.yum.huanjiang.model.entities.HistoryBean;
import com.quararen.yum.huanjiang.model.entities.MessageBean;
import com.quararen.yum.huanjiang.model.entities.MySubscribeBean;
import com.quararen.yum.huanjiang.model.entities.WenzhengBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Each method returns an Observable that issues its request only when subscribed.
 */
public interface MeApi {
    /**
     * 收藏
     *
     * @param page
     * @param pagesize
     * @return
     */
    @GET("api/user/collection/appid/363/page/{page}/size/{size}")
    Observable<CollectionBean> getCollection(@Path("page") int page, @Path("size") int pagesize);


    /**
     * 评论
     *
     * @param page
     * @param pagesize
     * @return
     */
    @GET("api/user/comment/appid/363/page/{page}/size/{size}")
    Observable<CommentBean> getComments(@Path("page") int page, @Path("size") int pagesize);


    /**
     * 消息
     *
     * @param page
     * @param pagesize
     * @return
     */
    @GET("api/user/message/appid/363/page/{page}/size/{size}")
    Observable<MessageBean> getMessages(@Path("page") int page, @Path("size") int pagesize);


    /**
     * 浏览历史
     *
     * @param page
     * @param pagesize
     * @return
     */
    @GET("api/user/history/appid/363/page/{page}/size/{size}")
    Observable<HistoryBean> getHistorys(@Path("page") int page, @Path("size") int pagesize);


    /**
     * 我的报料
     *
     * @param page
     * @param pagesize
     * @return
     */
    @GET("api/user/scoop/appid/363/page/{page}/size/{size}")
    Observable<BaoliaoBean> getMyBaoLiao(@Path("page") int page, @Path("size") int pagesize);

    /**
     * 我的问政
     *
     * @param page
     * @param pagesize
     * @return
     */
    @GET("api/guestbook/my/ym_id/363/page/{page}/size/{size}")
    Observable<WenzhengBean> getMyWenZheng(@Path("page") int page, @Path("size") int pagesize);

    /**
     * 我的订阅
     *
     * @param page
     * @param pagesize
     * @return
     */
    @GET("api/follow/my/ym_id/363/page/{page}/size/{size}")
    Observable<MySubscribeBean> getSubscribes(@Path("page") int page, @Path("size") int pagesize);


    /**
     * 提交反馈接口
     */
    @GET("api/user/feedback/appid/363/content/{content}/title/{title}")
    Observable<FeekBackBean> submitFeekBack(@Path("title") String title, @Path("content") String content);
}
