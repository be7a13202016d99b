/*
 * Maps one page of reader reports as a list of DataBean, the same type BaoliaoDetails uses for a
 * single report. Each entry holds the report's text and its media (images, or a video with its
 * cover). It also holds the author's avatar and nickname, plus counters.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * A page of reader reports; DataBean is also the report shown on the detail screen.
 */
public class BaoliaoBean {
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
        private int id;
        private String title;
        private String content;
        /**
         * images holds strings in reply order. It is null when the key is absent, since the field
         * has no initial value.
         */
        private List<String> images;
        private String video;
        private String video_cover;
        private String user_avatar;
        private String user_nickname;
        /**
         * likes and comments are counts only. The comments themselves come as a CommentModel page.
         */
        private int likes;
        private int comments;
        private long create_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public int getLikes() {
            return likes;
        }

        public int getComments() {
            return comments;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
