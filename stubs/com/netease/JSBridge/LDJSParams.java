// Stand-in for the NetEase LDJSBridge (com.netease.JSBridge, not served): the arguments of a
// page's call, a JSON object.
package com.netease.JSBridge;

import org.json.JSONObject;

public class LDJSParams {
    private final JSONObject mArgs;

    public LDJSParams(JSONObject args) {
        mArgs = args == null ? new JSONObject() : args;
    }

    /** The argument under key, or "" when the page did not send it. */
    public Object jsonParamForkey(String key) {
        Object value = mArgs.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value;
    }
}
