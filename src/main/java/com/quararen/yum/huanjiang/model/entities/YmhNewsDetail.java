package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of Ymh2Api.getNewsDetail; no screen reads its content.
 */
public class YmhNewsDetail {
}
