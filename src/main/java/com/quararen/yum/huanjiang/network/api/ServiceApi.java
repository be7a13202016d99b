/*
 * Fetches services for one category id, and the whole service index; both paths fix every segment
 * except the category id.
 */
package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.ServiceBean;
import com.quararen.yum.huanjiang.model.entities.ServiceListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ServiceApi {
    @GET("api/service/list/v/2021.8/appid/363/category_id/{cateId}")
    Observable<ServiceBean> getRecService(@Path("cateId") int cateId);

    @GET("api/service/index/appid/363")
    Observable<ServiceListBean> getServiceList();
}
