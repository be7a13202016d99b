package com.quararen.yum.huanjiang.model.entities;

import android.content.Context;
import android.text.TextUtils;

import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;

import java.util.List;

/**
 * Recommended services of a category; each service is a web page (link) with a name and icon.
 */
public class ServiceBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** Opens the service's page in the in-app browser. */
    public static void enterService(Context context, DataBean item) {
        if (context == null || item == null || TextUtils.isEmpty(item.link)) {
            return;
        }
        UIHelper.openInternalBrowser(context, StringUtils.fullUrl(item.link));
    }

    public static class DataBean {
        private String name;
        private String image;
        private String link;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
