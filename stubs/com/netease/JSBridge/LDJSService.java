// Stand-in for the NetEase LDJSBridge (com.netease.JSBridge, not served): the plugin registry
// of one WebView and the dispatcher of its page's calls.
// A page calls   window.LDJSNative.exec(pluginName, action, callbackId, argsJson)
// and gets       window.LDJSBridge.callbackFromNative(callbackId, ok, result)
// with ok true and the plugin's result, or ok false and an error message.
package com.netease.JSBridge;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LDJSService {
    private final Map<String, LDJSPlugin> mPlugins = new HashMap<>();
    private final WebView mWebView;
    private final LDJSActivityInterface mActivityInterface;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public LDJSService(WebView webView, LDJSActivityInterface activityInterface) {
        mWebView = webView;
        mActivityInterface = activityInterface;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "LDJSNative");
    }

    public void registerPlugin(String name, LDJSPlugin plugin) {
        plugin.activityInterface = mActivityInterface;
        plugin.webView = mWebView;
        mPlugins.put(name, plugin);
        plugin.pluginInitialize();
    }

    /** Called by the page, on the bridge thread; the plugin runs on the main thread. */
    @JavascriptInterface
    public void exec(final String pluginName, final String action, final String callbackId, final String argsJson) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                dispatch(pluginName, action, callbackId, argsJson);
            }
        });
    }

    void dispatch(String pluginName, String action, String callbackId, String argsJson) {
        LDJSCallbackContext context = new LDJSCallbackContext(this, callbackId);
        LDJSPlugin plugin = mPlugins.get(pluginName);
        if (plugin == null) {
            context.error("no plugin " + pluginName);
            return;
        }
        try {
            JSONObject args = argsJson == null || argsJson.isEmpty() ? null : new JSONObject(argsJson);
            if (!plugin.execute(action, new LDJSParams(args), context)) {
                context.error("no action " + pluginName + "." + action);
            }
        } catch (JSONException e) {
            context.error(e.getMessage());
        }
    }

    void sendResult(String callbackId, boolean ok, String result) {
        String js = "window.LDJSBridge && LDJSBridge.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + "," + result + ")";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) mWebView.evaluateJavascript(js, null);
        else mWebView.loadUrl("javascript:" + js);
    }
}
