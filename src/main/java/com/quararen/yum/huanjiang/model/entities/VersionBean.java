/*
 * Maps the release reply onto a code and a DataBean that holds an integer version_code, a
 * version_name string, content text and a url, each read through a getter. With the sample in the
 * class comment, getVersion_code() returns 33 and getUrl() returns the .apk address.
 */
package com.quararen.yum.huanjiang.model.entities;

/**
 * Reply of OtherApi.getVersion: the newest release, {"code":1,"msg":"..","data":{"version_code":33,
 * "version_name":"3.3","content":"..","url":"https://.../app.apk"}}.
 */
public class VersionBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_code;
        private String version_name;
        private String content;
        private String url;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
