/*
 * Maps the login reply, where data wraps a userinfo object. That object holds the account's id,
 * names, avatar, phone, platform codes, token, openid and gender. DataBean and UserinfoBean are
 * Serializable, so they can be written as a whole, for example into a Bundle. The outer LoginBean,
 * which holds code and msg, is not Serializable.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.io.Serializable;

public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Java serialization needs every held object to be Serializable as well, which is why
     * UserinfoBean also implements it.
     */
    public static class DataBean implements Serializable {
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean implements Serializable {
            private int id;
            private String username;
            private String nickname;
            private String avatar;
            private String mobile;
            private int platform;
            private int api_platform;
            private String token;
            private String openid;
            /**
             * gender is text and the platform values are ints, both passed on as received.
             */
            private String gender;

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public int getPlatform() {
                return platform;
            }

            public int getApi_platform() {
                return api_platform;
            }

            public String getToken() {
                return token;
            }

            public String getOpenid() {
                return openid;
            }

            public String getGender() {
                return gender;
            }
        }
    }
}
