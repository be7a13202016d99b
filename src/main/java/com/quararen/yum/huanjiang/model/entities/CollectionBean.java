/*
 * Maps the favourites reply. Each entry is a NewsItem.DataBean, so favourites share NewsItem's
 * item type.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of MeApi.getCollection: the user's favourite articles.
 */
public class CollectionBean {
    private int code;
    private String msg;
    private List<NewsItem.DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewsItem.DataBean> getData() {
        return data;
    }
}
