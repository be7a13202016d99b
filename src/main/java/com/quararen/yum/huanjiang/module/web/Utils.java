package com.quararen.yum.huanjiang.module.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quararen.yum.huanjiang.utils.TDevice;

/**
 * Web view helpers for pages shown inside the app.
 */
public class Utils {

    /**
     * Lets the page keep its DOM storage and databases, and reads from the cache first when there
     * is no network. Only settings are written, so it is cheap to call again for the same view.
     */
    public static void setWebViewCache(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(TDevice.hasInternet() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
