/*
 * Builds one OkHttpClient in the static block and shares it with every Retrofit service proxy this
 * class returns. The client has 30-second connect, write and read timeouts, retries on connection
 * failure, uses a 20 MiB disk cache under external storage, logs each exchange at BASIC level
 * through TLog, and keeps cookies in a persistent store. Each getter builds a Retrofit with the
 * shared Gson converter and RxJava2 call adapter against one base URL; most cache the proxy in a
 * static field. Because the client and its cookie jar are shared, a cookie saved by any service's
 * response is sent on later requests from every service to a matching host. The first use of
 * Network runs the static block, which calls BaseApplication.getInstance(), so the application
 * instance has to be available by then.
 */
package com.quararen.yum.huanjiang.network;

import android.os.Environment;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.network.api.AccountApi;
import com.quararen.yum.huanjiang.network.api.ActApi;
import com.quararen.yum.huanjiang.network.api.AllCategoryApi;
import com.quararen.yum.huanjiang.network.api.BaokanApi;
import com.quararen.yum.huanjiang.network.api.BaoliaoApi;
import com.quararen.yum.huanjiang.network.api.CityApi;
import com.quararen.yum.huanjiang.network.api.MeApi;
import com.quararen.yum.huanjiang.network.api.NewsApi;
import com.quararen.yum.huanjiang.network.api.OpenApi;
import com.quararen.yum.huanjiang.network.api.OtherApi;
import com.quararen.yum.huanjiang.network.api.RelationApi;
import com.quararen.yum.huanjiang.network.api.ServiceApi;
import com.quararen.yum.huanjiang.network.api.SpecialApi;
import com.quararen.yum.huanjiang.network.api.WenzhengApi;
import com.quararen.yum.huanjiang.network.api.Ymh2Api;
import com.quararen.yum.huanjiang.network.api.YmhApi;
import com.quararen.yum.huanjiang.network.api.ZhengwuApi;
import com.quararen.yum.huanjiang.network.cookie.PersistentCookieStore;
import com.quararen.yum.huanjiang.utils.TLog;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Network {
    /**
     * Read once, at class load, from the JVM property "yum.root", falling back to the default.
     * Retrofit rejects a base URL that does not end in "/", so an override must keep the trailing
     * slash or the getters that use it will throw.
     */
    public static final String YUM_ROOT_URL = System.getProperty("yum.root", "https://news-server.example/");
    /**
     * Same lookup for the "ymh.root" property; only getActApi, getZhengwuApi and getYmh2Api point
     * at this host.
     */
    public static final String YMH_ROOT_URL = System.getProperty("ymh.root", "https://media-server.example/");
    /**
     * Concatenates the external storage root path with the folder name; it is evaluated when the
     * class loads, before the static block runs.
     */
    private static String cacheDirectory = Environment.getExternalStorageDirectory() + "/okttpcaches";
    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes is the size cap, and OkHttp evicts older entries once
     * the cache grows past it. Static field initializers run in textual order before the static
     * block, so this is already non-null when builder.cache(cache) reads it.
     */
    private static Cache cache = new Cache(new File(cacheDirectory), 1024 * 1024 * 20);

    /**
     * Log tag that HttpLogger passes to TLog for every line.
     */
    private static String TAGStr = "HttpLogInfo";

    /**
     * Seconds; the same value is applied to the connect, write and read timeouts.
     */
    private static final int TimeOut = 30;
    /**
     * Built once in the static block and passed to every Retrofit builder, so all services share
     * its connection pool, cache and cookies.
     */
    private static OkHttpClient okHttpClient;
    private static CookieManager cookieManager;
    private static CallAdapter.Factory rxJavaCallAdapterFactory;
    private static Converter.Factory gsonConverterFactory;
    /**
     * Cached proxies stay null until their getter first runs and are then reused for the rest of
     * the process.
     */
    private static NewsApi sNewsApi;
    private static CityApi sCityApi;
    private static AccountApi mAccountApi;
    private static MeApi mMeApi;
    private static ServiceApi mServiceApi;
    private static WenzhengApi mWenzhengApi;
    private static OtherApi mOtherApi;
    private static BaoliaoApi mBaoliaoApi;
    private static ActApi mActApi;
    private static RelationApi mRelationApi;
    private static ZhengwuApi mZhengwuApi;
    private static BaokanApi mBaokanApi;
    private static YmhApi mYmhApi;
    private static Ymh2Api mYmh2Api;
    private static OpenApi mOpenApi;
    private static SpecialApi mSpecialApi;
    private static AllCategoryApi mAllCategoryApi;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TimeOut, TimeUnit.SECONDS);//设置链接与读取时间时间
        builder.writeTimeout(TimeOut, TimeUnit.SECONDS);
        builder.readTimeout(TimeOut, TimeUnit.SECONDS);
        // OkHttp then quietly retries some failed connection attempts, for example on another
        // route, before the error reaches the caller's Observable.
        builder.retryOnConnectionFailure(true);//设置是否重新连接
        builder.cache(cache);//设置缓存的位置
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BASIC writes the request line and the response status, duration and size, but no headers
        // or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added as a network interceptor, so it only sees requests that actually reach the
        // network; responses served wholly from the cache produce no log line.
        builder.addNetworkInterceptor(interceptor);

        //cookie
        cookieManager = new CookieManager(new PersistentCookieStore(BaseApplication.getInstance()), CookiePolicy.ACCEPT_ALL);
        // CookiePolicy.ACCEPT_ALL stores every cookie a server sets. JavaNetCookieJar adapts the
        // java.net CookieManager to OkHttp, so the store built from the application instance
        // receives every cookie a response sets.
        builder.cookieJar(new JavaNetCookieJar(cookieManager));


        // Built only after every option is set; changing the builder later would not affect this
        // client.
        okHttpClient = builder.build();
        // One converter factory and one call adapter factory are reused by all getters, so every
        // endpoint decodes JSON with Gson and returns RxJava2 types.
        gsonConverterFactory = GsonConverterFactory.create();
        rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();


    }

    /**
     * First call builds the Retrofit and proxy and stores them in sNewsApi; later calls return
     * that same instance.
     */
    public static NewsApi getNewsApi() {
        if (sNewsApi == null) {
            sNewsApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(NewsApi.class);
        }
        return sNewsApi;

    }

    public static AllCategoryApi getAllCategoryApi() {
        if (mAllCategoryApi == null) {
            mAllCategoryApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(AllCategoryApi.class);
        }
        return mAllCategoryApi;

    }

    /**
     * The "yum.weather.root" property is read only when the proxy is first built, not at class
     * load, so changing it after that first call has no effect.
     */
    public static CityApi getCityApi() {
        if (sCityApi == null) {
            sCityApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(System.getProperty("yum.weather.root", "https://api.heweather.com/"))//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(CityApi.class);
        }
        return sCityApi;

    }

    public static AccountApi getAccountApi() {
        if (mAccountApi == null) {
            mAccountApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(AccountApi.class);
        }
        return mAccountApi;

    }

    public static MeApi getMeApi() {
        if (mMeApi == null) {
            mMeApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(MeApi.class);
        }
        return mMeApi;

    }

    public static ServiceApi getServiceApi() {
        if (mServiceApi == null) {
            mServiceApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(ServiceApi.class);
        }
        return mServiceApi;

    }

    public static WenzhengApi getWenzhengApi() {
        if (mWenzhengApi == null) {
            mWenzhengApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(WenzhengApi.class);
        }
        return mWenzhengApi;

    }

    public static OtherApi getOtherApi() {
        if (mOtherApi == null) {
            mOtherApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(OtherApi.class);
        }
        return mOtherApi;

    }

    public static BaoliaoApi getBaoliaoApi() {
        if (mBaoliaoApi == null) {
            mBaoliaoApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(BaoliaoApi.class);
        }
        return mBaoliaoApi;

    }

    /**
     * Unlike most getters, this one uses YMH_ROOT_URL.
     */
    public static ActApi getActApi() {
        if (mActApi == null) {
            mActApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YMH_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(ActApi.class);
        }
        return mActApi;

    }

    public static RelationApi getRelationApi() {
        if (mRelationApi == null) {
            mRelationApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(RelationApi.class);
        }
        return mRelationApi;

    }

    public static ZhengwuApi getZhengwuApi() {
        if (mZhengwuApi == null) {
            mZhengwuApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YMH_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(ZhengwuApi.class);
        }
        return mZhengwuApi;

    }

    public static BaokanApi getBaokanApi() {
        if (mBaokanApi == null) {
            mBaokanApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(BaokanApi.class);
        }
        return mBaokanApi;

    }
    /**
     * Builds a new Retrofit and proxy on every call, with no null check, and overwrites mYmhApi
     * each time. It uses YUM_ROOT_URL, while getYmh2Api uses YMH_ROOT_URL.
     */
    public static YmhApi getYmhApi() {
        mYmhApi = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(YUM_ROOT_URL)//链接
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build().create(YmhApi.class);
        return mYmhApi;

    }
    /**
     * Also builds a fresh proxy on every call, here against YMH_ROOT_URL.
     */
    public static Ymh2Api getYmh2Api() {
        mYmh2Api = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(YMH_ROOT_URL)//链接
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build().create(Ymh2Api.class);
        return mYmh2Api;

    }

    /**
     * Base URL comes from the "yum.wechat.root" property, read on the first call only.
     */
    public static OpenApi getOpenApi() {
        if (mOpenApi == null) {
            mOpenApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(System.getProperty("yum.wechat.root", "https://api.weixin.qq.com/"))//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(OpenApi.class);
        }
        return mOpenApi;

    }

    public static SpecialApi getSpecialApi() {
        if (mSpecialApi == null) {
            mSpecialApi = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(YUM_ROOT_URL)//链接
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build().create(SpecialApi.class);
        }
        return mSpecialApi;

    }

    /**
     * Bridges OkHttp's logging interceptor to the app's TLog helper.
     */
    private static class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            // Each line the interceptor emits is written at info level under the "HttpLogInfo"
            // tag.
            TLog.i(TAGStr, message);
        }
    }

}
