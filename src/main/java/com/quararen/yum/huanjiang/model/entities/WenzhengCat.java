package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of WenzhengApi.getWenzhengCat; no screen reads its content.
 */
public class WenzhengCat {
}
