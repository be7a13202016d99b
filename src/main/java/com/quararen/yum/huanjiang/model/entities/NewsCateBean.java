/*
 * Models a channel's column list: a status code and DataBean entries, each with an int id, a name,
 * an icon, a link and two integer kind fields, type and content_type, all read through getters.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The news columns of a channel, shown as a grid of icons.
 */
public class NewsCateBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a single column can be put into an Intent extra or Bundle and rebuilt on
     * the receiving screen.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String icon;
        private String link;
        private int type;
        private int content_type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public int getType() {
            return type;
        }

        public int getContent_type() {
            return content_type;
        }
    }
}
