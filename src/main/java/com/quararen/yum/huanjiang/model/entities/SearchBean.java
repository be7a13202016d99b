package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of NewsApi.getSearch: one page of matching news, in the same item form as the news lists.
 */
public class SearchBean {
    private int code;
    private List<NewsItem.DataBean> data;

    public int getCode() {
        return code;
    }

    public List<NewsItem.DataBean> getData() {
        return data;
    }
}
