/*
 * Maps one page of the newspaper issue list. The fields match the JSON keys in the example, and
 * there is no msg field to read.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of BaokanApi.getBaokanList: one page of newspaper issues, newest first,
 * {"code":1,"data":[{"id":8,"title":"..","date":"2021-08-01","thumb":".."}]}.
 */
public class BaokanBean {
    private int code;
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
        /**
         * date stays as the server's text and is not parsed.
         */
        private String date;
        private String thumb;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
