package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ActApi.getActList; no screen reads its content.
 */
public class ActBean {
}
