/*
 * Models a list reply shared by two endpoints: a status code, a message and entries, each with an
 * int id, a title, introduce text, a long create_time and a list of image strings, all read
 * through getters.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of MeApi.getMyWenZheng and WenzhengApi.getWenzhengList: 问政 entries.
 */
public class WenzhengBean {
    private int code;
    private String msg;
    /**
     * Null unless the reply sets it, so check before iterating.
     */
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

    public static class DataBean {
        private int id;
        private String title;
        private String introduce;
        private long create_time;
        private List<String> images;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public long getCreate_time() {
            return create_time;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
