package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of OtherApi.getWelcomeInfo: the splash picture, where a tap on it leads and how many
 * seconds it stays, {"code":1,"msg":"..","data":{"image":"..","url":"..","time":3}}.
 */
public class WelcomeBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private String url;
        private int time;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public int getTime() {
            return time;
        }
    }
}
