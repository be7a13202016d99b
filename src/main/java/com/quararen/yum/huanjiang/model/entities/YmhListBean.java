package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of YmhApi.getYmhList; no screen reads its content.
 */
public class YmhListBean {
}
