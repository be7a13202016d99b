/*
 * Shows the reading history with the same rows and tap handling as CollectionFragment, inheriting
 * title, desc, image, time and open from it; only load differs, asking the me API for history
 * pages instead.
 */
package com.quararen.yum.huanjiang.module.me.fragments;

import android.support.v4.app.Fragment;

import com.quararen.yum.huanjiang.model.entities.HistoryBean;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录: the articles the user read, shown and opened like the favourites.
 */
public class HistoryFragment extends CollectionFragment {

    public static Fragment instantiate() {
        return new HistoryFragment();
    }

    @Override
    protected Observable<List<NewsItem.DataBean>> load(int page) {
        return Network.getMeApi().getHistorys(page, PAGE_SIZE).map(new Function<HistoryBean, List<NewsItem.DataBean>>() {
            @Override
            public List<NewsItem.DataBean> apply(HistoryBean bean) throws Exception {
                // check throws for a code other than 1 or null data; an accepted list is copied
                // into a new ArrayList typed as NewsItem.DataBean before it reaches the adapter.
                return new ArrayList<NewsItem.DataBean>(check(bean.getCode(), bean.getMsg(), bean.getData()));
            }
        });
    }
}
