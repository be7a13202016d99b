package com.quararen.yum.huanjiang.model.entities;

import java.util.List;

/**
 * Reply of Ymh2Api.getNewsCategory: the news columns of a media account, {"code":1,"data":[
 * {"columnid":"12","name":".."}]}; the screens read the column id.
 */
public class YmhNewsCateBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String columnid;

        public String getColumnid() {
            return columnid;
        }
    }
}
