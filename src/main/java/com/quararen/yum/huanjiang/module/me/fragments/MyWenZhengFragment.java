/*
 * Lists the user's 问政 inquiries from the me API with the title, the introduce text, the first
 * image and the creation time. A tap starts WenzhengDetailsActivity with the inquiry id under the
 * "ident" extra.
 */
package com.quararen.yum.huanjiang.module.me.fragments;

import android.support.v4.app.Fragment;

import android.content.Intent;

import com.quararen.yum.huanjiang.model.entities.WenzhengBean;
import com.quararen.yum.huanjiang.module.wenzheng.activities.WenzhengDetailsActivity;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 我的问政: the user's inquiries; a tap opens the inquiry.
 */
public class MyWenZhengFragment extends MeListFragment<WenzhengBean.DataBean> {

    public static Fragment instantiate() {
        return new MyWenZhengFragment();
    }

    @Override
    protected Observable<List<WenzhengBean.DataBean>> load(int page) {
        return Network.getMeApi().getMyWenZheng(page, PAGE_SIZE).map(new Function<WenzhengBean, List<WenzhengBean.DataBean>>() {
            @Override
            public List<WenzhengBean.DataBean> apply(WenzhengBean bean) throws Exception {
                // check throws for a code other than 1 or a null list.
                return check(bean.getCode(), bean.getMsg(), bean.getData());
            }
        });
    }

    @Override
    protected String title(WenzhengBean.DataBean item) {
        return item.getTitle();
    }

    @Override
    protected String desc(WenzhengBean.DataBean item) {
        return item.getIntroduce();
    }

    @Override
    protected String image(WenzhengBean.DataBean item) {
        // An inquiry without images gets null, and its row hides the picture.
        return item.getImages() != null && item.getImages().size() > 0 ? item.getImages().get(0) : null;
    }

    @Override
    protected long time(WenzhengBean.DataBean item) {
        return item.getCreate_time();
    }

    @Override
    protected void open(WenzhengBean.DataBean item) {
        // MyCommentFragment uses the same extra name for comments on a 问政, so both lists open this
        // screen the same way.
        startActivity(new Intent(getContext(), WenzhengDetailsActivity.class).putExtra("ident", item.getId()));
    }
}
