/*
 * Models an order reply: a status code, a message and a DataBean whose only value is the price as
 * a double, all read through getters.
 */
package com.quararen.yum.huanjiang.model.entities;

public class PostOrderBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double price;

        public double getPrice() {
            return price;
        }
    }
}
