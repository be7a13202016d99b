package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ZhengwuApi.getTypeList; no screen reads its content.
 */
public class ZwTypeBean {
}
