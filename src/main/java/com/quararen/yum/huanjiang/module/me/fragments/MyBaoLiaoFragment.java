/*
 * Supplies MeListFragment with the user's 爆料 reports from the me API. Each row shows the title,
 * the content, a picture and the creation time; a tap opens the report detail by its id.
 */
package com.quararen.yum.huanjiang.module.me.fragments;

import android.support.v4.app.Fragment;

import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.UIHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 我的爆料: the user's own reports; a tap opens the report.
 */
public class MyBaoLiaoFragment extends MeListFragment<BaoliaoBean.DataBean> {

    public static Fragment instantiate() {
        return new MyBaoLiaoFragment();
    }

    @Override
    protected Observable<List<BaoliaoBean.DataBean>> load(int page) {
        return Network.getMeApi().getMyBaoLiao(page, PAGE_SIZE).map(new Function<BaoliaoBean, List<BaoliaoBean.DataBean>>() {
            @Override
            public List<BaoliaoBean.DataBean> apply(BaoliaoBean bean) throws Exception {
                // check turns a code other than 1 or a null list into an error for the base class.
                return check(bean.getCode(), bean.getMsg(), bean.getData());
            }
        });
    }

    @Override
    protected String title(BaoliaoBean.DataBean item) {
        return item.getTitle();
    }

    @Override
    protected String desc(BaoliaoBean.DataBean item) {
        return item.getContent();
    }

    @Override
    protected String image(BaoliaoBean.DataBean item) {
        // Prefers the first image; with no images the video cover is used, so a video-only report
        // shows its cover, and a null cover hides the picture.
        return item.getImages() != null && item.getImages().size() > 0 ? item.getImages().get(0) : item.getVideo_cover();
    }

    @Override
    protected long time(BaoliaoBean.DataBean item) {
        return item.getCreate_time();
    }

    @Override
    protected void open(BaoliaoBean.DataBean item) {
        UIHelper.showBaoliaoDetail(getContext(), item.getId());
    }
}
