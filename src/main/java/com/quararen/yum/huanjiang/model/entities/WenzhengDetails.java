package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * One public inquiry.
 */
public class WenzhengDetails {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String introduce;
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

        public List<String> getImages() {
            return images;
        }
    }
}
