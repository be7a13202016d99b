package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of YmhApi.getCateList; no screen reads its content.
 */
public class YmhCateBean {
}
