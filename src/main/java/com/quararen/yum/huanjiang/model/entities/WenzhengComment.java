package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * A page of comments on an inquiry, shown like article comments.
 */
public class WenzhengComment {
    private int code;
    private String msg;
    private List<CommentModel.DataBean> data;

    public int getCode() {
        return code;
    }

    public List<CommentModel.DataBean> getData() {
        return data;
    }
}
