package com.quararen.yum.open.bean;

import android.graphics.Bitmap;

/**
 * What is shared: title, summary, link, an image URL (QQ), and a thumbnail for WeChat, either the
 * bitmap or, without one, the drawable bitmapResID.
 */
public class Share {
    private String appName;
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    // Set from a loader thread while the share may already be built.
    private volatile Bitmap thumbBitmap;
    private int appShareIcon;
    private int bitmapResID;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public void setAppShareIcon(int appShareIcon) {
        this.appShareIcon = appShareIcon;
    }

    public int getBitmapResID() {
        return bitmapResID;
    }

    public void setBitmapResID(int bitmapResID) {
        this.bitmapResID = bitmapResID;
    }
}
