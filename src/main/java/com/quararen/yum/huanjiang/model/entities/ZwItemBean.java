package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ZhengwuApi.getItemList; no screen reads its content.
 */
public class ZwItemBean {
}
