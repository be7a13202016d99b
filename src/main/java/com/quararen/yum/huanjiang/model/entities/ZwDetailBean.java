package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ZhengwuApi.getDetail; no screen reads its content.
 */
public class ZwDetailBean {
}
