package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.model.entities.PostOrderBean;
import com.quararen.yum.huanjiang.model.entities.RegistBean;
import com.quararen.yum.huanjiang.model.entities.SendCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The paths hard-code 363 as a segment, and several methods also post appid as a form field. The
 * three infoedit methods share one endpoint and differ only in which field they post. The two
 * getSendCode overloads differ only in whether an event field is sent at all.
 */
public interface AccountApi {
    /**
     * 获取登录信息
     *
     * @return
     */
    @GET("api/user/info/appid/363")
    Observable<LoginBean> getUserInfo();


    /**
     * yum 登录
     *
     * @param username
     * @param password
     * @param appid
     * @param safe
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/login/appid/363")
    Observable<LoginBean> onLogin(@Field("username") String username, @Field("password") String password, @Field("appid") String appid, @Field("safe") String safe);

    /**
     * 利用第三方登录
     *
     * @param token    授权令牌
     * @param openId   openId
     * @param expiries 过期超时时间
     * @param apitype  第三方登入的类型
     * @param plat     第三方授权的平台
     * @param appid    appid
     * @return
     */
    @POST("api/user/new_apilogin/appid/363")
    @FormUrlEncoded
    Observable<LoginBean> onApiLogin(@Field("access_token") String token, @Field("openid") String openId, @Field("expires_in") String expiries, @Field("api_platform") int apitype, @Field("platform") int plat, @Field("appid") String appid);

    /**
     * 补充用户信息
     *
     * @param platform     平台
     * @param openId       openId
     * @param api_platform 第三方登入的类型
     * @param access_token 授权令牌
     * @param mobile       手机号码
     * @param captcha      验证码
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/completed/appid/363")
    Observable<BaseBean> completed(@Field("platform") String platform, @Field("openid") String openId, @Field("api_platform") String api_platform, @Field("access_token") String access_token, @Field("mobile") String mobile, @Field("captcha") String captcha);

    /**
     * Same endpoint as completed, but no openid key is posted at all. It is not sent as an empty
     * value.
     */
    @FormUrlEncoded
    @POST("api/user/completed/appid/363")
    Observable<BaseBean> completedNoOpenId(@Field("platform") String platform, @Field("api_platform") String api_platform, @Field("access_token") String access_token, @Field("mobile") String mobile, @Field("captcha") String captcha);

    /**
     * 注册
     *
     * @param mobile
     * @param password
     * @param captcha
     * @param safe
     * @param appid
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/register/")
    Observable<RegistBean> register(@Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String captcha, @Field("safe") String safe, @Field("appid") String appid);

    /**
     * 重置密码
     *
     * @param mobile
     * @param password
     * @param captcha
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/resetpwd/")
    Observable<RegistBean> reset(@Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String captcha, @Field("appid") String appid);

    /**
     * 获取验证码
     *
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("api/sms/send/")
    Observable<SendCodeBean> getSendCode(@Field("mobile") String mobile);

    /**
     * 获取验证码
     *
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("api/sms/send/")
    Observable<SendCodeBean> getSendCode(@Field("mobile") String mobile, @Field("event") String event);

    /**
     * 获取postOrder
     *
     * @return
     */
    @GET("api/payment/postOrder/appid/363")
    Observable<PostOrderBean> postOrder();

    /**
     * Sends no parameters. The request carries only the path and whatever cookies the shared
     * client holds.
     */
    @GET("api/payment/sendMoney/")
    Observable<BaseBean> sendMoney();

    /**
     * 修改密码
     *
     * @param pwd
     * @param npwd
     * @param appid
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/infoedit/appid/363")
    Observable<BaseBean> onEditPassword(@Field("old_password") String pwd, @Field("new_password") String npwd, @Field("appid") String appid);

    /**
     * 修改昵称
     *
     * @param name
     * @param appid
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/infoedit/appid/363")
    Observable<BaseBean> onEditNickName(@Field("nickname") String name, @Field("appid") String appid);

    /**
     * 修改性别
     *
     * @param gender
     * @param appid
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/infoedit/appid/363")
    Observable<BaseBean> onEditSex(@Field("gender") String gender, @Field("appid") String appid);

    /**
     * 修改头像
     *
     * @param file
     * @param map
     * @return
     */
    @POST("api/common/uploadAvatar")
    @Multipart
    Observable<BaseBean> onEditFace(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);


}
