package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of WenzhengApi.getWenzhengCat; no screen in the tree reads its content yet.
 */
public class WenzhengCat {
}
