/*
 * Holds only a reply's status code and message, through two getters.
 */
package com.quararen.yum.huanjiang.model.entities;

public class RegistBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
