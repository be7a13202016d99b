// Stand-in for PLDroidPlayer (com.pili.pldroid.player, not served): playback options
// by key. The stand-in player reads KEY_START_POSITION (ms).
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_START_POSITION = "start-position";
    public static final int MEDIA_CODEC_SW_DECODE = 0;
    public static final int MEDIA_CODEC_HW_DECODE = 1;
    public static final int MEDIA_CODEC_AUTO = 2;
    private final Map<String, Object> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public void setString(String key, String value) {
        mOptions.put(key, value);
    }

    public boolean containsKey(String key) {
        return mOptions.containsKey(key);
    }

    public int getInteger(String key) {
        Object value = mOptions.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
