package com.quararen.yum.huanjiang.module.me.weather.weather.api.entity.test;

/**
 * Current weather of an area, as in the weather service's "now" block.
 */
public class NowWeather {
    private NowBean now;

    public NowBean getNow() {
        return now;
    }

    public static class NowBean {
        private String temp;
        private String text;

        public String getTemp() {
            return temp;
        }

        public String getText() {
            return text;
        }
    }
}
