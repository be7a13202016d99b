/*
 * Maps the history reply. DataBean adds nothing to NewsItem.DataBean, so entries carry the same
 * fields as news items under their own type.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Browsing history; an entry is a news item.
 */
public class HistoryBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends NewsItem.DataBean {
    }
}
