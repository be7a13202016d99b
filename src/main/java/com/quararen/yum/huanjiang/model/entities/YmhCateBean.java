package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of YmhApi.getCateList; no screen in the tree reads its content yet.
 */
public class YmhCateBean {
}
