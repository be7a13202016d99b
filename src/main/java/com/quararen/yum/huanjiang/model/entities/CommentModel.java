/*
 * Maps a page of comments. Each DataBean is one comment with its author, time and like count, and
 * reply nests further DataBean objects of the same type.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * A page of comments on an article, video or report.
 */
public class CommentModel {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String content;
        private String from_avatar;
        private String from_nickname;
        private long create_time;
        private int likes;
        /**
         * The type refers to itself, so quoted comments can hold their own quotes. Code that walks
         * this tree stops at a null or empty list.
         */
        private List<DataBean> reply;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

        public String getFrom_nickname() {
            return from_nickname;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getLikes() {
            return likes;
        }

        /** The quoted comments this one answers. */
        public List<DataBean> getReply() {
            return reply;
        }
    }
}
