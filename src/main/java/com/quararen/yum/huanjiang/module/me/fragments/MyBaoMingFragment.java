/*
 * Lists the activities the user signed up for, loaded from the activity API with the current user
 * id, the page and PAGE_SIZE. Rows show the title, the image and the creation time, with no
 * description; a tap opens the item's url in WebActivity.
 */
package com.quararen.yum.huanjiang.module.me.fragments;

import android.support.v4.app.Fragment;

import android.text.TextUtils;

import com.quararen.yum.huanjiang.model.entities.BaoMingBean;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.web.WebActivity;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 我的报名: the activities the user signed up for; a tap opens the activity's page.
 */
public class MyBaoMingFragment extends MeListFragment<BaoMingBean.DataBean> {

    public static Fragment instantiate() {
        return new MyBaoMingFragment();
    }

    @Override
    protected Observable<List<BaoMingBean.DataBean>> load(int page) {
        // The user id is read from AccountHelper on every load and sent as a string.
        return Network.getActApi().getMyBaoMing(String.valueOf(AccountHelper.getUserId()), page, PAGE_SIZE).map(new Function<BaoMingBean, List<BaoMingBean.DataBean>>() {
            @Override
            public List<BaoMingBean.DataBean> apply(BaoMingBean bean) throws Exception {
                return check(bean.getCode(), bean.getMsg(), bean.getData());
            }
        });
    }

    @Override
    protected String title(BaoMingBean.DataBean item) {
        return item.getTitle();
    }

    @Override
    protected String image(BaoMingBean.DataBean item) {
        return item.getImage();
    }

    @Override
    protected long time(BaoMingBean.DataBean item) {
        return item.getCreate_time();
    }

    @Override
    protected void open(BaoMingBean.DataBean item) {
        // Items without a url do nothing when tapped.
        if (!TextUtils.isEmpty(item.getUrl())) {
            WebActivity.show(getContext(), item.getUrl());
        }
    }
}
