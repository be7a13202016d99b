/*
 * Declares Retrofit endpoints for app-wide data: configuration, welcome info and an update check
 * on fixed GET paths, plus multipart uploads of one image or one video file with extra parts.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.ConfigBean;
import com.quararen.yum.huanjiang.model.entities.UploadBean;
import com.quararen.yum.huanjiang.model.entities.VersionBean;
import com.quararen.yum.huanjiang.model.entities.WelcomeBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface OtherApi {
    @GET("api/app/config/appid/363")
    Observable<ConfigBean> getConfig();

    @GET("api/app/welcome/appid/363")
    Observable<WelcomeBean> getWelcomeInfo();

    @GET("api/app/checkUpdate/appid/363")
    Observable<VersionBean> getVersion();


    /**
     * The file arrives as a prebuilt MultipartBody.Part carrying its own name; each map entry
     * becomes another part named by its key, and Retrofit throws on a null map or a null entry.
     */
    @Multipart
    @POST("api/common/uploadImage")
    Observable<UploadBean> onUploadImage(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("api/common/uploadVideo")
    Observable<UploadBean> onUploadVideo(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);
}
