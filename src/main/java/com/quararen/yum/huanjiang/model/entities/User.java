package com.quararen.yum.huanjiang.model.entities;

/**
 * The signed-in user kept in preferences; cookie is the session cookie list as text.
 */
public class User {
    private int uid;
    private String name;
    private String cookie;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", name=" + name + "}";
    }
}
