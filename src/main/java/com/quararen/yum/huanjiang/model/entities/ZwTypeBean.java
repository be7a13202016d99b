package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ZhengwuApi.getTypeList; no screen in the tree reads its content yet.
 */
public class ZwTypeBean {
}
