package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of RelationApi.getRelatinoList; no screen reads its content.
 */
public class RelationBean {
}
