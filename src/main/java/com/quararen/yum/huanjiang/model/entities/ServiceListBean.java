/*
 * Models the service page reply: a status code and named groups, each holding a list of service
 * entries shaped exactly like ServiceBean's.
 */
package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * The service page: named groups of service icons.
 */
public class ServiceListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * The entries are ServiceBean.DataBean, so ServiceBean.enterService can open them.
         */
        private List<ServiceBean.DataBean> list;

        public String getName() {
            return name;
        }

        public List<ServiceBean.DataBean> getList() {
            return list;
        }
    }
}
