package com.quararen.yum.huanjiang.module.me.weather.weather.api;

import android.content.Context;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.me.weather.weather.api.entity.test.NowWeather;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Current weather from the weather service (QWeather v7 "weather/now"; the key is the
 * weather_key string). The root follows the same "yum.weather.root" setting as Network's CityApi.
 */
public class ApiManager {
    public static final String WEATHER_ROOT_URL = System.getProperty("yum.weather.root", "https://devapi.qweather.com/");
    private static WeatherApi sApi;

    interface WeatherApi {
        @GET("v7/weather/now")
        Observable<NowWeather> getNow(@Query("location") String location, @Query("key") String key);
    }

    public interface ApiListenerNow {
        void onReceiveWeather(NowWeather nowWeather, boolean shouldQueryAirQuality);

        void onUpdateError();
    }

    /**
     * A place the weather is asked for: id is the service's location (an id or "lon,lat").
     */
    public static class Area {
        public String id;
        public String name;

        public Area(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * The areas whose weather is shown, first the main one. The app serves one county, so that is
     * the list.
     */
    public static List<Area> loadSelectedArea(Context context) {
        List<Area> areas = new ArrayList<>();
        areas.add(new Area(context.getString(R.string.weather_area_location), context.getString(R.string.weather_area_name)));
        return areas;
    }

    /**
     * Asks for the current weather of the area and answers on the main thread. The flag tells
     * whether the answer holds a "now" block (only then can it be shown, or air quality be asked
     * for the same place).
     */
    public static void getNowWeather(Context context, String areaId, final ApiListenerNow listener) {
        if (sApi == null) {
            sApi = new Retrofit.Builder().baseUrl(WEATHER_ROOT_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(WeatherApi.class);
        }
        sApi.getNow(areaId, context.getString(R.string.weather_key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NowWeather>() {
                    @Override
                    public void accept(NowWeather nowWeather) throws Exception {
                        listener.onReceiveWeather(nowWeather, nowWeather.getNow() != null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.onUpdateError();
                    }
                });
    }
}
