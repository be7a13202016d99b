/*
 * Maps the pages of one issue. Each DataBean is a page with its picture and a list of NewsBean
 * article entries. NewsBean is declared beside DataBean rather than inside it, but only
 * DataBean.news refers to it.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of BaokanApi.getPaper: the pages of one issue, each with its picture and its articles,
 * {"code":1,"data":[{"id":1,"title":"第01版 要闻","thumb":"..","news":[{"id":3,"title":".."}]}]}.
 */
public class BaokanLayoutBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String thumb;
        /**
         * This list is null when a page's JSON has no news key, since the field has no initial
         * value.
         */
        private List<NewsBean> news;

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public List<NewsBean> getNews() {
            return news;
        }
    }

    public static class NewsBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
