/*
 * Application subclass that sets up process-wide state at startup and offers static helpers that
 * other code can reach without a Context. onCreate caches the instance, the screen metrics and a
 * custom font, and installs that font as the platform serif face. It then prepares the account
 * helper, the detail cache and the update preferences. The third-party SDKs for speech, push and
 * crash reporting start only when the stored agreement flag is true. Static fields such as
 * _context and mInstance are set in onCreate, so the static toast, version and read-state helpers
 * depend on it having run.
 */
package com.quararen.yum.huanjiang.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechUtility;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.LoginBean;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;
import com.quararen.yum.huanjiang.module.news.DetailCache;
import com.quararen.yum.huanjiang.module.update.OSCSharedPreference;
import com.quararen.yum.huanjiang.utils.MD5;
import com.quararen.yum.huanjiang.utils.ReadStateHelper;
import com.quararen.yum.huanjiang.utils.SPUtils;
import com.quararen.yum.huanjiang.utils.TLog;
import com.quararen.yum.huanjiang.widget.SimplexToast;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.UUID;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class BaseApplication extends Application {

    public static final String TAG = "com.quararen.yum.huanjiang";
    public static final boolean USE_SAMPLE_DATA = false;
    /**
     * Filled from the display metrics by initScreenSize when the application is created.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    /**
     * Push device token; it stays null until the registration callback in initUmeng succeeds, and
     * that callback arrives asynchronously.
     */
    public static String DEVICE_TOKEN;
    public static Typeface TypeFaceYaHei;
    public static boolean isLoginWeChatAndBind = false;
    public static LoginBean.DataBean mBean;

    private static BaseApplication mInstance;

    static Context _context;

    private static MainsActivity sMainActivity;

    /**
     * Returns the application context stored in onCreate, so it is null before onCreate runs; the
     * resource-id toast helpers depend on this.
     */
    public static synchronized BaseApplication context() {
        return (BaseApplication) _context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        initScreenSize();
        this._context = getApplicationContext();
        // Loaded from assets on every process start; the reflection below swaps it in for
        // Typeface.SERIF, so views that ask for the serif family draw with this font.
        TypeFaceYaHei = Typeface.createFromAsset(getAssets(), "fonts/FZBIAOYSK.TTF");

        // Typeface.SERIF is a static final field, so it is overwritten by reflection. If the field
        // is missing or inaccessible, the stack trace is printed and startup continues with the
        // platform serif font.
        try {
            Field serifTypeface = Typeface.class.getDeclaredField("SERIF");
            serifTypeface.setAccessible(true);
            serifTypeface.set(null, TypeFaceYaHei);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Everything above also runs in LeakCanary's analyzer process; everything below is skipped
        // there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }

        // These are initialised before the agreement check, so they are ready even when the SDKs
        // are not started.
        AccountHelper.init(this);
        DetailCache.init(getApplicationContext());

        //版本升级
        OSCSharedPreference.init(this, "osc_update_sp");
        // 保存设备唯一标识，每个设备只保存一次
        if (TextUtils.isEmpty(OSCSharedPreference.getInstance().getDeviceUUID())) {
            // This block runs only while no UUID is stored. ANDROID_ID is used when present;
            // otherwise a random UUID with its dashes removed is used. The chosen value is hashed
            // with MD5.get32MD5Str before being saved.
            String uuid = null;
            final String androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replaceAll("-",
                    "") : androidId;
            OSCSharedPreference.getInstance().putDeviceUUID(MD5.get32MD5Str(uuid));
        }
        if (OSCSharedPreference.getInstance().hasShowUpdate() && 32 > OSCSharedPreference
                .getInstance().getUpdateVersion()) {
            OSCSharedPreference.getInstance().putShowUpdate(true);
        }
        // SPUtils returns the stored value as Object, hence the cast. With no stored value, the
        // default false applies and none of the SDKs start here.
        if ((boolean) SPUtils.get(this, "agree_agreement", false)) {
            performInitialization();
        }
    }

    /**
     * Starts speech recognition, Umeng analytics and push, and Bugly crash reporting. Being
     * public, it can also be called after onCreate; each call repeats all three initialisations,
     * since nothing here records that they already ran.
     */
    public void performInitialization() {
        // 初始化语音识别
        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
        initUmeng();
        // 初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * UMConfigure.init must come before PushAgent is used. Registration then completes
     * asynchronously, and the vendor push registrars that follow add device-specific channels.
     */
    private void initUmeng() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        TLog.i(TAG, "UMConfigure.init");
        PushAgent pushAgent = PushAgent.getInstance(this);
        //注册推送服务
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                DEVICE_TOKEN = deviceToken;
                TLog.i(TAG, "device token: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                TLog.i(TAG, "register failed: " + code + " " + message);
            }
        });

        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        HuaWeiRegister.register(this);
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(this);
    }

    /**
     * Returns the instance stored at the start of onCreate, or null before that.
     */
    public static Context getInstance() {
        return mInstance;
    }

    /**
     * Reads versionName from the package manager, and any failure yields an empty string. It
     * dereferences mInstance, so it may only be called after onCreate.
     */
    public static String getVersion() {
        try {
            return mInstance.getPackageManager().getPackageInfo(mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the default locale as text, for example zh_CN for simplified Chinese in China.
     */
    public static String getLanguage() {
        //获得当前语言环境
        Locale locale = mInstance.getResources().getConfiguration().locale;
        return Locale.getDefault().toString();
    }

    private void initScreenSize() {
        final DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    public static void setMainActivity(MainsActivity activity) {
        sMainActivity = activity;
    }

    /**
     * Runs before onCreate. MultiDex.install needs the base context that super attaches, and it
     * must precede any use of classes outside the main dex file.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Forwards each put and already call, with a long or String id, unchanged to its
     * ReadStateHelper.
     */
    public static class ReadState {
        private ReadStateHelper helper;

        ReadState(ReadStateHelper helper) {
            this.helper = helper;
        }

        public void put(long id) {
            helper.put(id);
        }

        public void put(String id) {
            helper.put(id);
        }

        public boolean already(long id) {
            return helper.already(id);
        }

        public boolean already(String id) {
            return helper.already(id);
        }
    }

    private static final String CONFIG_READ_STATE_PRE = "CONFIG_READ_STATE_PRE_";

    /**
     * Builds a new wrapper on each call, keyed by the prefix plus type. For type "news", the
     * helper is created under CONFIG_READ_STATE_PRE_news with 100 as the last argument. It uses
     * getInstance, so onCreate must have run.
     */
    public static BaseApplication.ReadState getReadState(String type) {
        return new BaseApplication.ReadState(
                ReadStateHelper.create(getInstance(), CONFIG_READ_STATE_PRE + type, 100));
    }

    /**
     * 显示一个Toast提示信息
     *
     * @param resId 文本字符串资源ID
     */
    public static void showToast(int resId) {
        // Defaults are long duration, zero offset and bottom gravity; the variants below follow
        // the same pattern, and the Short ones use Toast.LENGTH_SHORT.
        showToast(resId, Toast.LENGTH_LONG, 0);
    }

    /**
     * 显示一个Toast提示信息
     *
     * @param msg 文本字符串
     */
    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG, 0, Gravity.BOTTOM);
    }

    /**
     * 显示一个Toast提示信息
     *
     * @param resId   文本字符串资源ID
     * @param yOffset 相对y偏移
     */
    public static void showToast(int resId, int yOffset) {
        showToast(resId, Toast.LENGTH_LONG, yOffset);
    }

    /**
     * 显示一个Toast提示信息
     *
     * @param msg     文本字符串
     * @param yOffset 相对y偏移
     */
    public static void showToast(String msg, int yOffset) {
        showToast(msg, Toast.LENGTH_LONG, yOffset, Gravity.BOTTOM);
    }

    /**
     * 显示一个Toast提示信息
     *
     * @param resId 文本字符串资源ID
     */
    public static void showToastShort(int resId) {
        showToast(resId, Toast.LENGTH_SHORT, 0);
    }

    /**
     * 显示一个Toast提示信息
     *
     * @param msg 文本字符串
     */
    public static void showToastShort(String msg) {
        showToast(msg, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM);
    }

    /**
     * 显示一个Toast提示信息
     *
     * @param resId    文本字符串资源ID
     * @param fmtParas 格式化参数
     */
    public static void showToastShort(int resId, Object... fmtParas) {
        // The resource string is formatted with fmtParas through getString; for example, "%1$d
        // new" with 3 gives "3 new".
        showToast(resId, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM, fmtParas);
    }

    public static void showToast(int resId, int showTime, int yOffset) {
        showToast(resId, showTime, yOffset, Gravity.BOTTOM);
    }

    /**
     * Resource ids are resolved through context() and then passed to the String overload below,
     * which does the actual display.
     */
    public static void showToast(int resId, int showTime, int yOffset, int gravity) {
        showToast(context().getString(resId), showTime, yOffset, gravity);
    }

    public static void showToast(int resId, int showTime, int yOffset, int gravity, Object... fmtParas) {
        showToast(context().getString(resId, fmtParas), showTime, yOffset, gravity);
    }

    /**
     * Every overload ends here. It passes msg, gravity and showTime to SimplexToast, and does
     * nothing while _context is still null.
     */
    public static void showToast(String msg, int showTime, int yOffset, int gravity) {
        if (_context != null) {
            SimplexToast.show(_context, msg, gravity, showTime);
        }
    }

    /**
     * Matches the description text exactly. So 多云转晴 gets the cloudy icon, while an unlisted value
     * such as 多云转小雨 leaves the view's current image untouched. A null type throws
     * NullPointerException.
     */
    public static void setWeatherImageSmall(ImageView view, String type) {
        if (type.equals("多云") || type.equals("多云转阴") || type
                .equals("多云转晴")) {
            view.setImageResource(R.mipmap.icon_weather_duoyun);
        } else if (type.equals("中雨") || type.equals("中到大雨")) {
            view.setImageResource(R.mipmap.icon_weather_zhongyu);
        } else if (type.equals("雷阵雨")) {
            view.setImageResource(R.mipmap.icon_weather_leizhenyu);
        } else if (type.equals("阵雨") || type.equals("阵雨转多云")) {
            view.setImageResource(R.mipmap.icon_weather_zhenyu);
        } else if (type.equals("暴雪")) {
            view.setImageResource(R.mipmap.icon_weather_baoxue);
        } else if (type.equals("暴雨")) {
            view.setImageResource(R.mipmap.icon_weather_baoyu);
        } else if (type.equals("大暴雨")) {
            view.setImageResource(R.mipmap.icon_weather_dabaoyu);
        } else if (type.equals("大雪")) {
            view.setImageResource(R.mipmap.icon_weather_daxue);
        } else if (type.equals("大雨") || type.equals("大雨转中雨")) {
            view.setImageResource(R.mipmap.icon_weather_dayu);
        } else if (type.equals("雷阵雨冰雹")) {
            view.setImageResource(R.mipmap.icon_weather_leizhenyubingbao);
        } else if (type.equals("晴")) {
            view.setImageResource(R.mipmap.icon_weather_qing);
        } else if (type.equals("沙尘暴")) {
            view.setImageResource(R.mipmap.icon_weather_shachenbao);
        } else if (type.equals("特大暴雨")) {
            view.setImageResource(R.mipmap.icon_weather_tedabaoyu);
        } else if (type.equals("雾") || type.equals("雾霾")) {
            view.setImageResource(R.mipmap.icon_weather_wu);
        } else if (type.equals("小雪")) {
            view.setImageResource(R.mipmap.icon_weather_xiaoxue);
        } else if (type.equals("小雨")) {
            view.setImageResource(R.mipmap.icon_weather_xiaoyu);
        } else if (type.equals("阴")) {
            view.setImageResource(R.mipmap.icon_weather_yin);
        } else if (type.equals("雨夹雪")) {
            view.setImageResource(R.mipmap.icon_weather_yujiaxue);
        } else if (type.equals("阵雪")) {
            view.setImageResource(R.mipmap.icon_weather_zhenxue);
        } else if (type.equals("中雪")) {
            view.setImageResource(R.mipmap.icon_weather_zhongxue);
        }
    }
}
