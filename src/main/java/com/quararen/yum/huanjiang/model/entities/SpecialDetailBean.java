/*
 * Models one special: a status code and a DataBean with its id, title, intro, banner, share url,
 * image and groups. Each group has its own id, name and icon, plus items in the same
 * NewsItem.DataBean shape as the news lists, so group rows can be opened with NewsItem.enterNews.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A special: banner, intro, share link and its groups of news items.
 */
public class SpecialDetailBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, like the nested groups and NewsItem.DataBean, so a whole special can be stored
     * in an Intent or Bundle. This holds only when the concrete lists inside are serializable.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String intro;
        private String banner;
        private String url;
        private String image;
        private List<GroupBean> group;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getBanner() {
            return banner;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public List<GroupBean> getGroup() {
            return group;
        }

        public static class GroupBean implements Serializable {
            private int id;
            private String name;
            private String icon;
            private List<NewsItem.DataBean> items;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public List<NewsItem.DataBean> getItems() {
                return items;
            }
        }
    }
}
