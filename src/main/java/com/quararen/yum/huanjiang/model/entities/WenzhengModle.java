/*
 * Parcelable carrier for an inquiry: id, title, content, the cateid and departid integers, a list
 * of image path strings and a video path string. Its only constructor reads a Parcel, so instances
 * come through CREATOR. Apart from setId, all state is read-only.
 */
package com.quararen.yum.huanjiang.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An inquiry waiting to be published by ServerTaskService: local image/video paths are uploaded
 * first, then the inquiry is posted with its category (cateid) and department (departid).
 */
public class WenzhengModle implements Parcelable {
    private int id;
    private String title;
    private String content;
    private int cateid;
    private int departid;
    private List<String> imgList;
    private String video;

    /**
     * Reads must follow writeToParcel's order field by field. Swapping the cateid and departid
     * lines on only one side would silently exchange the two values, because both are ints.
     */
    protected WenzhengModle(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        cateid = in.readInt();
        departid = in.readInt();
        // A list that was written as null comes back as null here, not as an empty list.
        imgList = in.createStringArrayList();
        video = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(cateid);
        dest.writeInt(departid);
        dest.writeStringList(imgList);
        dest.writeString(video);
    }

    @Override
    public int describeContents() {
        // 0, because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<WenzhengModle> CREATOR = new Creator<WenzhengModle>() {
        @Override
        public WenzhengModle createFromParcel(Parcel in) {
            return new WenzhengModle(in);
        }

        @Override
        public WenzhengModle[] newArray(int size) {
            return new WenzhengModle[size];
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

    public String getContent() {
        return content;
    }

    public int getCateid() {
        return cateid;
    }

    public int getDepartid() {
        return departid;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getVideo() {
        return video;
    }
}
