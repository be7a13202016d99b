package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ZhengwuApi.getDetail; no screen in the tree reads its content yet.
 */
public class ZwDetailBean {
}
