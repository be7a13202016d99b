/*
 * Models one article reply: a status code and a DataBean with the body (title, content, link,
 * source, images, publish time), counters, an optional video URL, the author's uid, nickname and
 * face, and a list of related entries. The DataBean getters cover every field except views, which
 * only the static detailViewsShow reads to fill or hide a TextView.
 */
package com.quararen.yum.huanjiang.model.entities;

import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * An article (or video) with its author, counters and related articles (relationList).
 */
public class NewsDetail {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String link;
        private String copyfrom;
        private List<String> images;
        private long public_time;
        private int comments;
        private int likes;
        /**
         * No getter; detailViewsShow is nested in this class, so it reads the field directly.
         */
        private int views;
        private String video_url;
        private int source_uid;
        private String source_nickname;
        private String source_face;
        /**
         * Related entries use the lighter RelationListBean shape: one image and counters, with no
         * body or video.
         */
        private List<RelationListBean> relationList;

        /** Shows the article's browse count, hidden when there is none. */
        public static void detailViewsShow(NewsDetail bean, TextView view) {
            // A missing reply or missing data hides the view just as a zero count does, so the
            // helper can be called before the detail has loaded without a null crash. Only the
            // view itself must be non-null.
            if (bean != null && bean.getData() != null && bean.getData().views > 0) {
                // The count is joined with a fixed suffix, so 120 views shows 120 followed by that
                // suffix; zero or negative counts take the else branch.
                view.setText(bean.getData().views + "阅读");
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public List<String> getImages() {
            return images;
        }

        public long getPublic_time() {
            return public_time;
        }

        public int getComments() {
            return comments;
        }

        public int getLikes() {
            return likes;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getSource_uid() {
            return source_uid;
        }

        public String getSource_nickname() {
            return source_nickname;
        }

        public String getSource_face() {
            return source_face;
        }

        public List<RelationListBean> getRelationList() {
            return relationList;
        }

        public static class RelationListBean {
            private int id;
            private String title;
            private String copyfrom;
            private String imgsrc;
            private long public_time;
            private int comments;
            private int views;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCopyfrom() {
                return copyfrom;
            }

            public String getImgsrc() {
                return imgsrc;
            }

            public long getPublic_time() {
                return public_time;
            }

            public int getComments() {
                return comments;
            }

            public int getViews() {
                return views;
            }
        }
    }
}
