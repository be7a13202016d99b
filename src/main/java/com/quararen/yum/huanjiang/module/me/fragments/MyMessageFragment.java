/*
 * Lists messages to the user from the me API with their title, content and creation time, without
 * pictures. A tap opens the message's url in WebActivity; a message without a url stays on the
 * list and nothing happens.
 */
package com.quararen.yum.huanjiang.module.me.fragments;

import android.support.v4.app.Fragment;

import android.text.TextUtils;

import com.quararen.yum.huanjiang.model.entities.MessageBean;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 我的消息: messages to the user; a message with a page opens it.
 */
public class MyMessageFragment extends MeListFragment<MessageBean.DataBean> {

    public static Fragment instantiate() {
        return new MyMessageFragment();
    }

    @Override
    protected Observable<List<MessageBean.DataBean>> load(int page) {
        return Network.getMeApi().getMessages(page, PAGE_SIZE).map(new Function<MessageBean, List<MessageBean.DataBean>>() {
            @Override
            public List<MessageBean.DataBean> apply(MessageBean bean) throws Exception {
                // check maps a code other than 1 or missing data to the error path of
                // MeListFragment.
                return check(bean.getCode(), bean.getMsg(), bean.getData());
            }
        });
    }

    @Override
    protected String title(MessageBean.DataBean item) {
        return item.getTitle();
    }

    @Override
    protected String desc(MessageBean.DataBean item) {
        return item.getContent();
    }

    @Override
    protected long time(MessageBean.DataBean item) {
        // A value of 0 hides the time on the row.
        return item.getCreate_time();
    }

    @Override
    protected void open(MessageBean.DataBean item) {
        if (!TextUtils.isEmpty(item.getUrl())) {
            WebActivity.show(getContext(), item.getUrl());
        }
    }
}
