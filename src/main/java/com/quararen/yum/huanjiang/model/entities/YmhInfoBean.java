/*
 * Models an account reply: a status code and a DataBean of three strings, nickname, face and
 * introduce, each read through a getter; nothing here sets or changes them.
 */
package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of Ymh2Api.getInfo: a media account, {"code":1,"data":{"id":5,"nickname":"..","face":"..",
 * "introduce":".."}}.
 */
public class YmhInfoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String face;
        private String introduce;

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
