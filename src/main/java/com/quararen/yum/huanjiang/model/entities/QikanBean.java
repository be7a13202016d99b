package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of BaokanApi.getQikanList; no screen in the tree reads its content yet.
 */
public class QikanBean {
}
