// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served): the SDK-wide setup, made
// once per process from "key=value,key=value" parameters (appid=...).
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final Context mContext;
    private final Map<String, String> mParams = new HashMap<>();

    private SpeechUtility(Context context, String params) {
        mContext = context.getApplicationContext();
        for (String pair : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) mParams.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
    }

    static synchronized SpeechUtility getUtility() {
        return sUtility;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(context, params == null ? "" : params);
        return sUtility;
    }
}
