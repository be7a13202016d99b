/*
 * Holds a reply's code and message; only the message has a getter.
 */
package com.quararen.yum.huanjiang.model.entities;

public class SendCodeBean {
    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
