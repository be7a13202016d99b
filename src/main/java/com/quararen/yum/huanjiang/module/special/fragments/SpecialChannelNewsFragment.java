/*
 * Shows, one page at a time, the news items of one special group, fetched from the special API
 * into a NewsItemAdapter. instantiate stores the group id in the arguments, and initBundle reads
 * it back. Each requestData disposes any pending request, then asks for the group's items at the
 * current mPage and hands the list to the base fragment's consumers. Tapping an article opens it,
 * records it as read under "sub_list", and redraws that row. The single disposable is released
 * again in onDestroy.
 */
package com.quararen.yum.huanjiang.module.special.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.quararen.yum.huanjiang.app.BaseApplication;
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

public class SpecialChannelNewsFragment extends BaseRecyclerViewFragment<NewsItem.DataBean> {

    private int groupId;

    private Disposable mDisposable;

    private BaseApplication.ReadState mReadState;

    public static Fragment instantiate(int id) {
        Fragment fragment = new SpecialChannelNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // If the argument is missing, groupId is 0 and that value is still sent to the API.
        groupId = bundle.getInt("groupId", 0);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The read state is looked up here, so taps before initWidget would find it null.
        mReadState = BaseApplication.getReadState("sub_list");
    }

    @Override
    protected void requestData() {
        super.requestData();

        // Dropping the earlier request first keeps a slow reply for an old page from arriving
        // after the new one.
        unsubscribe();

        // The request runs on the io scheduler. Mapping and delivery happen on the main thread,
        // where mConsumer and mThrowableConsumer can update the list.
        mDisposable = Network.getSpecialApi().getChannelNews(groupId, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<NewsItem, List<NewsItem.DataBean>>() {
                    @Override
                    public List<NewsItem.DataBean> apply(NewsItem newsItem) throws Exception {
                        // Only a response code of 1 yields the item list. Every other code maps to
                        // null.
                        if (newsItem.getCode() == 1) {
                            return newsItem.getData();
                        }
                        return null;
                    }
                })
                .subscribe(mConsumer, mThrowableConsumer);
    }

    @Override
    protected BaseRecyclerAdapter<NewsItem.DataBean> getRecyclerAdapter() {
        // The stored boolean, false when never set, is passed to the adapter as its image flag.
        boolean isNeedShowImage = (boolean) SPUtils.get(getContext(), "\u7701\u6d41\u91cf\u6a21\u5f0f", false);
        return new NewsItemAdapter(getContext(), 2, isNeedShowImage);
    }

    @Override
    protected Type getType() {
        return new TypeToken<List<HistoryBean.DataBean>>() {
        }.getType();
    }

    /**
     * Both hooks return false, which turns off the base fragment's cache and empty-view handling
     * for this list.
     */
    @Override
    protected boolean isNeedCache() {
        return false;
    }

    @Override
    protected boolean isNeedEmptyView() {
        return false;
    }

    @Override
    public void onItemClick(int position, long itemId) {
        NewsItem.DataBean item = mAdapter.getItem(position);
        if (item != null) {
            // Items whose id is 0 or below do nothing when tapped.
            if (item.getId() > 0) {
                NewsItem.enterNews(getContext(), item);
                // The read key is "article_" plus the id, so id 42 is stored as "article_42".
                // updateItem then rebinds that row so it reflects the new read state.
                mReadState.put("article_" + item.getId());
                mAdapter.updateItem(position);
            }
        }
    }

    /**
     * Does nothing when there is no request or it is already disposed, so requestData and
     * onDestroy can both call it.
     */
    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }
}
