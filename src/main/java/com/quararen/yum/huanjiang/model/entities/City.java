package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of CityApi.getCity; no screen reads its content.
 */
public class City {
}
