package com.quararen.yum.huanjiang.model;

/**
 * Reply of the action endpoints. data stays untyped: callers read numbers from it with
 * new Double(getData().toString()).
 */
public class BaseBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
