/*
 * Exchanges an OAuth authorization code, sent as the code query parameter, for a token response
 * returned untyped as Object.
 */
package com.quararen.yum.huanjiang.network.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OpenApi {
    @GET("sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&grant_type=authorization_code")
    Observable<Object> getAccessTokenAndOpenId(@Query("code")String code);
}
