/*
 * Holds only the outcome of a feedback submission: a code and a message.
 */
package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of MeApi.submitFeekBack.
 */
public class FeekBackBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
