/*
 * Models one page of a column: a status code, the items in data and the banner items in headimg,
 * both in the same DataBean shape. enterNews picks the screen to open from show_type and
 * video_url, and DataBean.setItemViewsCount fills or hides a row's counter. DataBean is
 * Serializable and has some setters, so an item can be edited and handed to another screen.
 */
package com.quararen.yum.huanjiang.model.entities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quararen.yum.huanjiang.module.video.activities.VideoDetailsActivity;
import com.quararen.yum.huanjiang.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a news column: the items and, on the first page, the banner items (headimg).
 */
public class NewsItem {
    private int code;
    private String msg;
    private List<DataBean> data;
    /**
     * Same DataBean shape as data, so banner entries can be opened with enterNews just like list
     * rows.
     */
    private List<DataBean> headimg;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<DataBean> getHeadimg() {
        return headimg;
    }

    /**
     * Opens the screen for the item's kind: show_type 4 is a special, an item with a video opens the
     * video detail, anything else (audio .mp3/.m4a included, the article plays it) the article.
     */
    public static void enterNews(Context context, DataBean item) {
        // A null context or item, or an id of zero or below, returns without opening anything,
        // because every target screen is keyed by that id.
        if (context == null || item == null || item.getId() <= 0) {
            return;
        }
        String video = item.getVideo_url();
        // Order matters: show_type 4 is tested first, so a special that also carries a video URL
        // still opens as a special.
        if (item.getShow_type() == 4) {
            UIHelper.showSpecial(context, item.getId());
        } else if (!TextUtils.isEmpty(video) && !video.endsWith(".mp3") && !video.endsWith(".m4a")) {
            Intent intent = new Intent(context, VideoDetailsActivity.class);
            // The video screen gets only the item id, under the extra key ident.
            intent.putExtra("ident", item.getId());
            context.startActivity(intent);
        } else {
            UIHelper.showNewsDetail(context, item.getId());
        }
    }

    /**
     * Serializable lets an item travel in an Intent or Bundle, but that works only when the
     * concrete list held in images is itself serializable.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String intro;
        private String copyfrom;
        private List<String> images;
        private long public_time;
        private int is_og;
        private int is_top;
        private int show_type;
        private String video_url;
        private String video_cover;
        private int comments;
        private int views;
        private int likes;
        private String source_face;
        private String source_nickname;

        /** Shows the browse count of a list row, hidden when there is none. */
        public static void setItemViewsCount(DataBean item, TextView view) {
            // Unlike detailViewsShow there is no null check here, so item and view must both be
            // non-null. A count of zero or below hides the view.
            if (item.getViews() > 0) {
                view.setText(item.getViews() + "阅读");
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        public int getId() {
            return id;
        }

        /**
         * Setters exist only for id, title, copyfrom, images, public_time, is_og, comments and
         * views; the other fields are read-only.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public long getPublic_time() {
            return public_time;
        }

        public void setPublic_time(long public_time) {
            this.public_time = public_time;
        }

        public int getIs_og() {
            return is_og;
        }

        public void setIs_og(int is_og) {
            this.is_og = is_og;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getShow_type() {
            return show_type;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public int getLikes() {
            return likes;
        }

        public String getSource_face() {
            return source_face;
        }

        public String getSource_nickname() {
            return source_nickname;
        }
    }
}
