/*
 * Serves device facts and map navigation to web pages over the bridge. pluginInitialize reads the
 * Android ID into the static uuid, which getDeviceInfo later reports alongside OS release,
 * platform name and model, so initialization must run before that action for uuid to be set.
 * getNetworkInfo builds its flags from TDevice, and startGuide hands coordinates to a map-specific
 * TDevice helper on the current activity. Unrecognized actions return false.
 */
package com.quararen.yum.huanjiang.module.jsbridge;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.quararen.yum.huanjiang.app.AppManager;
import com.quararen.yum.huanjiang.utils.TDevice;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPDevice extends LDJSPlugin {
    public static final String TAG = "Device";

    private static final String ANDROID_PLATFORM = "Android";
    private static final String AMAZON_PLATFORM = "amazon-fireos";
    private static final String AMAZON_DEVICE = "Amazon";

    public static String platform;                            // 设备的当前操作系统

    /**
     * Static, so it is shared across instances and holds whatever value the most recent
     * pluginInitialize read.
     */
    public static String uuid;


    @Override
    public void pluginInitialize() {
        super.pluginInitialize();
        // getUuid dereferences activityInterface, so an activity must already be attached when
        // this runs.
        uuid = getUuid();
    }

    @Override
    public boolean execute(String action, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException {
        if (action.equals("getDeviceInfo")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid",uuid);
            jsonObject.put("version",getOSVersion());
            jsonObject.put("platform",getPlatform());
            jsonObject.put("model",getModel());
            callbackContext.success(jsonObject);
        }else if (action.equals("getNetworkInfo")) {
            //获取网络状态
            JSONObject jsonObject = new JSONObject();
            // isWifi is only queried when there is internet; offline the reply is hasInternet
            // false and isWifi false.
            if(TDevice.hasInternet()){
                jsonObject.put("hasInternet",true);
                if(TDevice.isWifiOpen()){
                    jsonObject.put("isWifi",true);
                }else{
                    jsonObject.put("isWifi",false);
                }
            }else{
                jsonObject.put("hasInternet",false);
                jsonObject.put("isWifi",false);
            }
            callbackContext.success(jsonObject);
        }else if(action.equals("startGuide")) {
            // Coordinates are passed to the map helpers as strings, not parsed numbers, and this
            // action sends no callback reply.
            String address = params.jsonParamForkey("address").toString();
            String latitude = params.jsonParamForkey("latitude").toString();
            String longitude = params.jsonParamForkey("longitude").toString();
            String mapType= params.jsonParamForkey("mapType").toString();
            Activity activity = AppManager.getAppManager().currentActivity();
            // Only "tencent" and "gaode" are matched exactly; any other mapType, including an
            // empty one, falls through to the Baidu route.
            if("tencent".equals(mapType)){
                TDevice.tencentGuide(activity,latitude,longitude,address);
            }else if("gaode".equals(mapType)){
                TDevice.gaodeGuide(activity,latitude,longitude,address);
            }else{
                TDevice.baiduGuide(activity,latitude,longitude,address);
            }
        }else {
            return false;
        }
        return true;
    }

    /**
     * Get the OS name.
     */
    public String getPlatform() {
        // Returns "amazon-fireos" on devices whose manufacturer is Amazon and "Android" on every
        // other device.
        return isAmazonDevice() ? AMAZON_PLATFORM : ANDROID_PLATFORM;
    }

    /**
     * Device UUID: the Android ID of the device.
     */
    public String getUuid() {
        return Settings.Secure.getString(activityInterface.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The end user's name for the device.
     */
    public String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * The product's name.
     */
    public String getProductName() {
        return android.os.Build.PRODUCT;
    }

    /**
     * Gets the operating system version.
     *
     * @return 2.2
     */
    public String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Gets the Android SDK version/API Level.
     *
     * @return 8
     */
    @SuppressWarnings("deprecation")
    public String getSDKVersion() {
        return android.os.Build.VERSION.SDK;
    }

    /**
     * Gets the time zone ID.
     */
    public String getTimeZoneID() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Function to check if the device is manufactured by Amazon
     */
    public boolean isAmazonDevice() {
        // Exact, case-sensitive comparison against "Amazon"; a manufacturer string such as
        // "amazon" yields false.
        if (android.os.Build.MANUFACTURER.equals(AMAZON_DEVICE)) {
            return true;
        }
        return false;
    }

}
