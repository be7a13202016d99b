/*
 * Maps a single article's detail reply. Here data is one object, not a list.
 */
package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of BaokanApi.getNewsDetail: one article of a page, its content as HTML,
 * {"code":1,"data":{"id":3,"title":"..","author":"..","content":"<p>..</p>"}}.
 */
public class BaokanNewsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Only title, author and content are held. The id in the reply has no field here, so it cannot
     * be read back from this object.
     */
    public static class DataBean {
        private String title;
        private String author;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }
    }
}
