/*
 * Device queries and hand-offs to other apps: network state, a WebView probe, colours across API
 * levels, clipboard copy, installed-app checks and launches, and driving directions in the
 * Tencent, AMap and Baidu map apps. The network and clipboard helpers use
 * BaseApplication.context(), so they need no caller context. The three guide methods only build an
 * app-specific URI and pass it to guide(). guide() checks the package is installed, pins the
 * intent to it, and shows a toast naming the map app when it is absent or the launch fails.
 */
package com.quararen.yum.huanjiang.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;

public class TDevice {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, and both callers then
        // report false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasInternet() {
        NetworkInfo info = activeNetwork();
        // isConnected is false while a network is still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isWifiOpen() {
        NetworkInfo info = activeNetwork();
        // Connected mobile data still returns false; only a Wi-Fi network counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * False when the system WebView is missing or broken (it is touched through CookieManager).
     */
    public static boolean hasWebView(Context context) {
        try {
            // getInstance loads the WebView provider and throws when it is missing or unusable.
            // Catching Throwable also covers the Errors that loading can raise.
            CookieManager.getInstance();
            return true;
        } catch (Throwable e) {
            TLog.error("no WebView: " + e);
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Resources resources, int colorRes) {
        // Resources.getColor(int, Theme) exists from API 23. A null theme resolves the colour
        // without theme attributes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? resources.getColor(colorRes, null) : resources.getColor(colorRes);
    }

    public static void copyTextToBoard(String text) {
        ClipboardManager cm = (ClipboardManager) BaseApplication.context()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static boolean isAvilible(Context context, String packageName) {
        try {
            // NameNotFoundException here means the package manager does not report the package to
            // this app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void doStartApplicationWithPackageName(Activity activity, String packageName) {
        // Null when the package is absent or has no launcher activity; nothing is started then.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void tencentGuide(Activity activity, String lat, String lng, String address) {
        // Uri.encode percent-escapes the Chinese start label and the address. lat and lng go in as
        // given, so they are expected as plain decimal strings.
        guide(activity, "com.tencent.map", R.string.utils_map_tencent,
                "qqmap://map/routeplan?type=drive&from=" + Uri.encode("我的位置") + "&fromcoord=CurrentLocation&to="
                        + Uri.encode(address) + "&tocoord=" + lat + "," + lng + "&referer=" + activity.getPackageName());
    }

    public static void gaodeGuide(Activity activity, String lat, String lng, String address) {
        guide(activity, "com.autonavi.minimap", R.string.utils_map_gaode,
                "androidamap://route?sourceApplication=" + activity.getPackageName() + "&dlat=" + lat
                        + "&dlon=" + lng + "&dname=" + Uri.encode(address) + "&dev=0&t=0");
    }

    /**
     * Coordinates are taken as GCJ-02, as Tencent and AMap use.
     */
    public static void baiduGuide(Activity activity, String lat, String lng, String address) {
        // The whole destination, including ':' and '|', is encoded as a single parameter value.
        guide(activity, "com.baidu.BaiduMap", R.string.utils_map_baidu,
                "baidumap://map/direction?destination=" + Uri.encode("latlng:" + lat + "," + lng + "|name:" + address)
                        + "&coord_type=gcj02&mode=driving&src=" + activity.getPackageName());
    }

    private static void guide(Activity activity, String packageName, int appName, String uri) {
        if (!isAvilible(activity, packageName)) {
            BaseApplication.showToastShort(R.string.utils_map_not_installed, activity.getString(appName));
            return;
        }
        // setPackage sends the scheme only to this map app, with no chooser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName);
        // The app can be installed but still fail to handle the URI, and startActivity then
        // throws. The same toast covers that case.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            BaseApplication.showToastShort(R.string.utils_map_not_installed, activity.getString(appName));
        }
    }
}
