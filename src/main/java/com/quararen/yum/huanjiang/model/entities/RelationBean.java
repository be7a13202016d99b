package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of RelationApi.getRelatinoList; no screen in the tree reads its content yet.
 */
public class RelationBean {
}
