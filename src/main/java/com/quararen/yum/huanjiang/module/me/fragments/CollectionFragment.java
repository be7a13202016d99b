/*
 * Supplies MeListFragment with the user's favourite articles: load asks the me API for one page,
 * and check turns a bad reply into an error. Each NewsItem.DataBean is shown with its title, its
 * copyfrom text, its first image and its public time. A tap goes to NewsItem.enterNews.
 * HistoryFragment reuses all of this and replaces only load.
 */
package com.quararen.yum.huanjiang.module.me.fragments;

import android.support.v4.app.Fragment;

import com.quararen.yum.huanjiang.model.entities.CollectionBean;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 我的收藏: the favourite articles; a tap opens the article.
 */
public class CollectionFragment extends MeListFragment<NewsItem.DataBean> {

    public static Fragment instantiate() {
        return new CollectionFragment();
    }

    @Override
    protected Observable<List<NewsItem.DataBean>> load(int page) {
        return Network.getMeApi().getCollection(page, PAGE_SIZE).map(new Function<CollectionBean, List<NewsItem.DataBean>>() {
            @Override
            public List<NewsItem.DataBean> apply(CollectionBean bean) throws Exception {
                // A code other than 1 or a null list throws here, so the failure reaches
                // MeListFragment's error consumer instead of the list.
                return check(bean.getCode(), bean.getMsg(), bean.getData());
            }
        });
    }

    @Override
    protected String title(NewsItem.DataBean item) {
        return item.getTitle();
    }

    @Override
    protected String desc(NewsItem.DataBean item) {
        return item.getCopyfrom();
    }

    @Override
    protected String image(NewsItem.DataBean item) {
        // Null or empty images give null, which hides the picture in the row.
        return item.getImages() != null && item.getImages().size() > 0 ? item.getImages().get(0) : null;
    }

    @Override
    protected long time(NewsItem.DataBean item) {
        return item.getPublic_time();
    }

    @Override
    protected void open(NewsItem.DataBean item) {
        NewsItem.enterNews(getContext(), item);
    }
}
