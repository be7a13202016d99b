/*
 * Answers web-page bridge calls about the signed-in account and the device push token: execute
 * matches the action string, reads login state and the user from AccountHelper, and replies
 * through the callback context. Each recognized action replies once and returns true; any other
 * action returns false without touching the callback.
 */
package com.quararen.yum.huanjiang.module.jsbridge;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.User;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPAppInfo extends LDJSPlugin{
    public final static String TAG = "LDPAppInfo";


    @Override
    public void pluginInitialize() {
        super.pluginInitialize();
    }

    @Override
    public boolean execute(String action, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException {
        // Replies 1 when logged in and 0 otherwise, so the page receives a number rather than a
        // boolean.
        if (action.equals("checkLogin")) {
            //检查是否登陆
            if (AccountHelper.isLogin()) {
                callbackContext.success(1);
            } else {
                callbackContext.success(0);
            }
        }else if (action.equals("getUserInfo")) {
            //获取用户信息
            JSONObject jsonObject = new JSONObject();
            // When no one is logged in the reply is an empty JSON object rather than an error, so
            // pages must allow for missing uid and username keys.
            if (AccountHelper.isLogin()) {
                User user = AccountHelper.getUser();
                jsonObject.put("uid",user.getUid());
                jsonObject.put("username",user.getName());
            }
            callbackContext.success(jsonObject);
        }else if (action.equals("getToken")) {
            //检查是否登陆
            if (AccountHelper.isLogin()) {
                User user = AccountHelper.getUser();
                // The token reply is the user's uid; when logged out the same success path carries
                // 0 instead.
                callbackContext.success(user.getUid());
            } else {
                callbackContext.success(0);
            }
        }else if (action.equals("getClientId")) {
            callbackContext.success(BaseApplication.DEVICE_TOKEN);
        } else {
            return false;
        }
        return true;
    }

}
