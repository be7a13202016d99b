package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of BaokanApi.getQikanList; no screen reads its content.
 */
public class QikanBean {
}
