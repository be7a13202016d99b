package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ActApi.getActDetail; no screen reads its content.
 */
public class ActDetailBean {
}
