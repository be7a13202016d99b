/*
 * Fetches the ymh type list and a paged ymh list for one type.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.YmhCateBean;
import com.quararen.yum.huanjiang.model.entities.YmhListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface YmhApi {
    /**
     * The leading slash resolves from the host root, dropping any base-URL path.
     */
    @GET("/api/ymh/typeList/appid/363")
    Observable<YmhCateBean> getCateList();

    @GET("api/ymh/list/appid/363/type_id/{type_id}/page/{page}")
    Observable<YmhListBean> getYmhList(@Path("type_id")int typeId,@Path("page")int page);
}
