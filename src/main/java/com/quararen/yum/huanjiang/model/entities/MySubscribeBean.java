/*
 * Models the followed-accounts reply: a status code, a message and a list of DataBean entries,
 * each with an account's int id, nickname, avatar and intro. All values are read through getters,
 * and nothing here changes them.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of MeApi.getSubscribes: media accounts the user follows.
 */
public class MySubscribeBean {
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
        private String nickname;
        private String avatar;
        private String intro;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntro() {
            return intro;
        }
    }
}
