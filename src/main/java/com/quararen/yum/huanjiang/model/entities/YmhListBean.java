package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of YmhApi.getYmhList; no screen in the tree reads its content yet.
 */
public class YmhListBean {
}
