/*
 * Maps the sign-up list reply. code and msg report the outcome, and data holds one entry per
 * activity. Values are read through getters only, and nothing here changes them.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of ActApi.getMyBaoMing: activities the user signed up for; url is the activity's page.
 */
public class BaoMingBean {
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
        private String title;
        private String image;
        /**
         * create_time is kept as the long number sent, with no conversion here.
         */
        private long create_time;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
