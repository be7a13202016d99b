package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of WenzhengApi.getWenzhengCount; no screen reads its content.
 */
public class WenzhengCount {
}
