/*
 * Models a list of specials: a status code and entries that each carry an int id, a title and an
 * image string, all read through getters with no setters to change them.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

public class SpecialBean {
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
        private String title;
        private String image;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
