// Stand-in for the NetEase LDJSBridge (com.netease.JSBridge, not served): a named group of
// actions a page can call. LDJSService sets the fields and calls pluginInitialize() once.
package com.netease.JSBridge;

import android.webkit.WebView;

import org.json.JSONException;

public abstract class LDJSPlugin {
    public LDJSActivityInterface activityInterface;
    public WebView webView;

    /** Called once the plugin is registered; override to set up. */
    public void pluginInitialize() {
    }

    /** Runs one action; false when the plugin has no such action. */
    public abstract boolean execute(String action, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException;
}
