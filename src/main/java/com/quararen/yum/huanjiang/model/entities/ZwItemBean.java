package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of ZhengwuApi.getItemList; no screen in the tree reads its content yet.
 */
public class ZwItemBean {
}
