/*
 * Models one inquiry reply: a status code and a DataBean with the id, title, introduce text, image
 * list, department name and reply, all read through getters with no setters.
 */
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
        /**
         * Null unless the reply sets it, so check before indexing into it.
         */
        private List<String> images;
        private String branch_name;
        private String reply;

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

        /** The department asked. */
        public String getBranch_name() {
            return branch_name;
        }

        /** The department's answer, empty until it replies. */
        public String getReply() {
            return reply;
        }
    }
}
