/*
 * Handles one bridge action, openLinkInNewWebView, which opens the page's url in a WebActivity on
 * top of the current activity and replies 1; every other action returns false.
 */
package com.quararen.yum.huanjiang.module.jsbridge;

import com.quararen.yum.huanjiang.app.AppManager;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;

public class LDPNavCtrl extends LDJSPlugin{
    public final static String TAG = "LDPAppInfo";


    @Override
    public boolean execute(String action, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException {
        if (action.equals("openLinkInNewWebView")) {
            String url = params.jsonParamForkey("url").toString();
            WebActivity.show(AppManager.getAppManager().currentActivity(),url);
            // The reply 1 is sent right after the activity is started, not after the new page
            // loads.
            callbackContext.success(1);
        }else  {
            return false;
        }
        return true;
    }
}
