/*
 * Maps the message list reply. code and msg give the outcome, and data holds one entry per message
 * with its title, text, time and target url.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of MeApi.getMessages: messages to the user; url is the page a message points to.
 */
public class MessageBean {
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

    public static class DataBean {
        private String title;
        private String content;
        private long create_time;
        /**
         * url is null when a message has no url key, since the field has no initial value.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
