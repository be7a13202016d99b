/*
 * Holds the navigation reply as a list of top-level columns, each with its own list of
 * sub-columns. The classes have only getters, so their values come from the reply's JSON, matched
 * on field names. A top-level type is an int while a sub-column's type is a String, so the two
 * cannot be compared directly.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Navigation (and bottom-bar) columns. A top entry with more than one sub-column is a
 * second-level channel; its sub-columns are stored as JSON in CategoryEntity.columns.
 */
public class AllCategoryBean {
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
        private int type;
        private String name;
        private String columnid;
        private String link;
        private String icon;
        private int content_type;
        private int foot;
        /**
         * This list is null when the reply has no columns key, because the field has no initial
         * value. Readers therefore need a null check before calling size().
         */
        private List<ColumnsBean> columns;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getColumnid() {
            return columnid;
        }

        public String getLink() {
            return link;
        }

        public String getIcon() {
            return icon;
        }

        public int getContent_type() {
            return content_type;
        }

        public int getFoot() {
            return foot;
        }

        public List<ColumnsBean> getColumns() {
            return columns;
        }

        /**
         * Serializable, so a sub-column can be put into an Intent or Bundle as an extra. DataBean
         * itself is not Serializable.
         */
        public static class ColumnsBean implements Serializable {
            private String name;
            private String columnid;
            private String link;
            private String type;
            private int content_type;

            public String getName() {
                return name;
            }

            public String getColumnid() {
                return columnid;
            }

            public String getLink() {
                return link;
            }

            public String getType() {
                return type;
            }

            public int getContent_type() {
                return content_type;
            }
        }
    }
}
