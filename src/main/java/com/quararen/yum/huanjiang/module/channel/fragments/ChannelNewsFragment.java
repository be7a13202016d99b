/*
 * Shows the news list of one column. requestData fetches page mPage of PAGE_SIZE items for
 * columnid on an IO thread and hands the list to the base class's consumers. The adapter can play
 * inline video, which this fragment pauses in onPause and stops in onDestroy. The request's
 * Disposable is kept so that a new request or destruction cancels the one before it.
 */
package com.quararen.yum.huanjiang.module.channel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.fragments.BaseRecyclerViewFragment;
import com.quararen.yum.huanjiang.model.entities.HistoryBean;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.news.adapter.NewsItemAdapter;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 频道新闻列表
 */
public class ChannelNewsFragment extends BaseRecyclerViewFragment<NewsItem.DataBean> {
    private static final String ARG_COLUMN_ID = "param1";
    private String columnid;
    private Disposable mDisposable;


    public static Fragment instantiate(String columnid) {
        Fragment fragment = new ChannelNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_ID, columnid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        columnid = bundle.getString(ARG_COLUMN_ID);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Disposing any pending request first keeps an older page's response from arriving after
        // the new request starts.
        unsubscribe();
        mDisposable = Network.getNewsApi().getNews(columnid, mPage, PAGE_SIZE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(new Function<NewsItem, List<NewsItem.DataBean>>() {
                    @Override
                    public List<NewsItem.DataBean> apply(NewsItem bean) throws Exception {
                        // Only a response with code 1 passes its data on; any other code maps to
                        // null.
                        if (bean.getCode() == 1) {
                            return bean.getData();
                        }
                        return null;
                    }
                })
                .subscribe(mConsumer, mThrowableConsumer);
    }

    @Override
    protected BaseRecyclerAdapter<NewsItem.DataBean> getRecyclerAdapter() {
        // The saved boolean preference, false when unset, is passed to NewsItemAdapter as its
        // third argument, along with mode 2.
        boolean isLoadImageByNetState = (boolean) SPUtils.get(getContext(), "省流量模式", false);
        return new NewsItemAdapter(getContext(), 2, isLoadImageByNetState);
    }

    @Override
    protected boolean isNeedEmptyView() {
        return true;
    }

    @Override
    protected Type getType() {
        return new TypeToken<List<HistoryBean.DataBean>>() {
        }.getType();
    }

    @Override
    public void onItemClick(int position, long id) {
        NewsItem.DataBean news = mAdapter.getItem(position);
        // Positions for which getItem returns null are ignored.
        if (null == news) return;
        NewsItem.enterNews(getContext(), news);
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    public void unsubscribe() {
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            //暂停当前正在播放的视频
            ((NewsItemAdapter) mAdapter).pauseCurVideoView(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            //停止当前正在播放的视频
            ((NewsItemAdapter) mAdapter).stopCurVideoView();
        }
        // The request is disposed after the base teardown, so no result is delivered to the
        // destroyed fragment.
        unsubscribe();

    }
}
