package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of MeApi.getComments: the user's comments, each with the item it was made on
 * (rel_id, type 1 news / 3 爆料, title).
 */
public class CommentBean {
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
        private int rel_id;
        private int type;
        private String title;
        private String content;
        private long create_time;

        public int getRel_id() {
            return rel_id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
