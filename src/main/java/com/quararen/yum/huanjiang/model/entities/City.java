package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of CityApi.getCity; no screen in the tree reads its content yet.
 */
public class City {
}
