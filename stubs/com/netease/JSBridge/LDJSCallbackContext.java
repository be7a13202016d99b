// Stand-in for the NetEase LDJSBridge (com.netease.JSBridge, not served): sends one call's
// result back to the page (see LDJSService).
package com.netease.JSBridge;

import org.json.JSONObject;

public class LDJSCallbackContext {
    private final LDJSService mService;
    private final String mCallbackId;

    LDJSCallbackContext(LDJSService service, String callbackId) {
        mService = service;
        mCallbackId = callbackId;
    }

    public void success(int message) {
        mService.sendResult(mCallbackId, true, String.valueOf(message));
    }

    public void success(String message) {
        mService.sendResult(mCallbackId, true, JSONObject.quote(message));
    }

    public void success(JSONObject message) {
        mService.sendResult(mCallbackId, true, message.toString());
    }

    void error(String message) {
        mService.sendResult(mCallbackId, false, JSONObject.quote(message));
    }
}
