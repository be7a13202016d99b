/*
 * Models an upload reply. Code and msg have no getters, so only the url string inside data can be
 * read.
 */
package com.quararen.yum.huanjiang.model.entities;

public class UploadBean {
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
