/*
 * Holds one pending report in mutable fields, set one at a time through setters, and passes
 * between components as a Parcel. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them: id, title, content, catid, images, video, longitude, latitude,
 * position. A new field has to be added at the same place in both methods.
 */
package com.quararen.yum.huanjiang.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A reader report waiting to be published by ServerTaskService: local image/video paths are
 * uploaded first, then the report is posted.
 */
public class BaoliaoModle implements Parcelable {
    private int id;
    private String title;
    private String content;
    private int catid;
    private List<String> imgList;
    private String video;
    /**
     * Coordinates are kept as text, not numbers, and pass through the Parcel unchanged.
     */
    private String longitude;
    private String latitude;
    private String position;

    public BaoliaoModle() {
    }

    /**
     * The constructor is protected, so other code builds instances through CREATOR or the
     * no-argument constructor.
     */
    protected BaoliaoModle(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        catid = in.readInt();
        // createStringArrayList pairs with writeStringList. A null list is written as a -1 length
        // and read back as null.
        imgList = in.createStringArrayList();
        video = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        position = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(catid);
        dest.writeStringList(imgList);
        dest.writeString(video);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(position);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances from a Parcel, so
     * renaming it breaks unparcelling.
     */
    public static final Creator<BaoliaoModle> CREATOR = new Creator<BaoliaoModle>() {
        @Override
        public BaoliaoModle createFromParcel(Parcel in) {
            return new BaoliaoModle(in);
        }

        @Override
        public BaoliaoModle[] newArray(int size) {
            return new BaoliaoModle[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public List<String> getImgList() {
        // Returns the held list itself, so changes the caller makes show up in this object.
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
