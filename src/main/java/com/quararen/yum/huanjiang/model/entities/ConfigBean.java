package com.quararen.yum.huanjiang.model.entities;

import com.google.gson.JsonObject;

/**
 * Reply of OtherApi.getConfig, {"code":1,"msg":"..","data":{"main_color":"#RRGGBB",..}}. The data
 * object is kept whole (ConfigUtil reads it as a JSON tree from the cache).
 */
public class ConfigBean {
    private int code;
    private JsonObject data;

    public int getCode() {
        return code;
    }
}
