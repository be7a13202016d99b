package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of Ymh2Api.getNewsDetail; no screen in the tree reads its content yet.
 */
public class YmhNewsDetail {
}
