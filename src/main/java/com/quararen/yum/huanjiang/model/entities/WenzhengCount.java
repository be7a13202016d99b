package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of WenzhengApi.getWenzhengCount; no screen in the tree reads its content yet.
 */
public class WenzhengCount {
}
