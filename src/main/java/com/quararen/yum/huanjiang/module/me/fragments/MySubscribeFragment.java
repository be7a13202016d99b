/*
 * Lists the media accounts the user follows from the me API. The row title is the account's
 * nickname, the description is its intro and the picture is its avatar. time is not overridden, so
 * these rows never show a time. A tap opens the account's home by its id through
 * UIHelper.showYmhHome.
 */
package com.quararen.yum.huanjiang.module.me.fragments;

import android.support.v4.app.Fragment;

import com.quararen.yum.huanjiang.model.entities.MySubscribeBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.UIHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 我的订阅: the media accounts the user follows; a tap opens the account's home.
 */
public class MySubscribeFragment extends MeListFragment<MySubscribeBean.DataBean> {

    public static Fragment instantiate() {
        return new MySubscribeFragment();
    }

    @Override
    protected Observable<List<MySubscribeBean.DataBean>> load(int page) {
        return Network.getMeApi().getSubscribes(page, PAGE_SIZE).map(new Function<MySubscribeBean, List<MySubscribeBean.DataBean>>() {
            @Override
            public List<MySubscribeBean.DataBean> apply(MySubscribeBean bean) throws Exception {
                // A rejected reply or null data becomes an error through check.
                return check(bean.getCode(), bean.getMsg(), bean.getData());
            }
        });
    }

    @Override
    protected String title(MySubscribeBean.DataBean item) {
        return item.getNickname();
    }

    @Override
    protected String desc(MySubscribeBean.DataBean item) {
        return item.getIntro();
    }

    @Override
    protected String image(MySubscribeBean.DataBean item) {
        return item.getAvatar();
    }

    @Override
    protected void open(MySubscribeBean.DataBean item) {
        // Passes getActivity, not getContext, as the context that starts the screen.
        UIHelper.showYmhHome(getActivity(), item.getId());
    }
}
