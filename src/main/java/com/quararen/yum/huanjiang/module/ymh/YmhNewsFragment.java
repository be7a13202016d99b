/*
 * Pages through the news of one media-account column. newInstance puts the account id and column
 * id into the arguments, and initBundle reads them back. The base class keeps mPage and receives
 * each page through mConsumer and mThrowableConsumer; requestData fetches that page and maps the
 * response to its item list. Caching is switched off, and a tap on an item opens that news item.
 */
package com.quararen.yum.huanjiang.module.ymh;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.fragments.BaseRecyclerViewFragment;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.news.adapter.NewsItemAdapter;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.SPUtils;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * News of one column of a media account, page by page.
 */
public class YmhNewsFragment extends BaseRecyclerViewFragment<NewsItem.DataBean> {
    private int mYmhId;
    private String mColumnid;
    /**
     * The current page request, replaced on each requestData.
     */
    private Disposable mDisposable;

    public static YmhNewsFragment newInstance(int ymhId, String columnid) {
        YmhNewsFragment fragment = new YmhNewsFragment();
        Bundle args = new Bundle();
        args.putInt("ymhId", ymhId);
        args.putString("columnid", columnid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mYmhId = bundle.getInt("ymhId");
        mColumnid = bundle.getString("columnid");
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Cancels the previous page request before starting a new one.
        if (mDisposable != null) mDisposable.dispose();
        // mPage is kept by the base class.
        mDisposable = Network.getYmh2Api().getNews(mYmhId, mColumnid, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<NewsItem, List<NewsItem.DataBean>>() {
                    @Override
                    public List<NewsItem.DataBean> apply(NewsItem bean) throws Exception {
                        // In RxJava 2 a null returned from map becomes a NullPointerException, so
                        // a response whose code is not 1 reaches mThrowableConsumer, not
                        // mConsumer.
                        return bean.getCode() == 1 ? bean.getData() : null;
                    }
                })
                .subscribe(mConsumer, mThrowableConsumer);
    }

    @Override
    protected BaseRecyclerAdapter<NewsItem.DataBean> getRecyclerAdapter() {
        // The third argument is the boolean preference under the key "省流量模式", false when unset.
        return new NewsItemAdapter(getContext(), 2, (Boolean) SPUtils.get(getContext(), "省流量模式", false));
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the generic List type at runtime.
        return new TypeToken<List<NewsItem.DataBean>>() {
        }.getType();
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    @Override
    public void onItemClick(int position, long itemId) {
        NewsItem.DataBean news = mAdapter.getItem(position);
        // Positions where getItem returns null are ignored.
        if (news != null) NewsItem.enterNews(getContext(), news);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending page request so it cannot deliver after destruction.
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroy();
    }
}
