package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ActApi.getActDetail; no screen in the tree reads its content yet.
 */
public class ActDetailBean {
}
