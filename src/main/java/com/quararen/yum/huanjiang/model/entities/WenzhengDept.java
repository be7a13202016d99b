package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of WenzhengApi.getWenzhengDept; no screen reads its content.
 */
public class WenzhengDept {
}
