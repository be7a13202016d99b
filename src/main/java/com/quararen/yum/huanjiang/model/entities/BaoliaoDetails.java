package com.quararen.yum.huanjiang.model.entities;

/**
 * One reader report; the detail screens show it as a BaoliaoBean.DataBean.
 */
public class BaoliaoDetails {
    private int code;
    private String msg;
    private BaoliaoBean.DataBean data;

    public int getCode() {
        return code;
    }

    public BaoliaoBean.DataBean getData() {
        return data;
    }
}
