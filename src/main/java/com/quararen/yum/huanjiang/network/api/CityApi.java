package com.quararen.yum.huanjiang.network.api;

import com.quararen.yum.huanjiang.model.entities.City;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Both key and city are sent as query parameters against the host set in Network.getCityApi.
 */
public interface CityApi {

    /**
     * 查询城市
     *
     * @param key  开发者的key
     * @param city 城市
     * @return
     */
    @GET("v5/search")
    Observable<City> getCity(@Query("key") String key, @Query("city") String city);

}
