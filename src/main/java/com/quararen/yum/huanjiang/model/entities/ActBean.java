package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ActApi.getActList; no screen in the tree reads its content yet.
 */
public class ActBean {
}
