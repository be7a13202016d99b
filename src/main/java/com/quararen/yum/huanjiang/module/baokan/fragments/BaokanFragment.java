/*
 * Paged list of newspaper issues, built on BaseRecyclerViewFragment. requestData fetches the page
 * in mPage and maps a reply with code 1 to its data list. That list goes to the base class's
 * mConsumer; any other reply is routed to mThrowableConsumer. BaokanAdapter draws the rows, and a
 * tap opens BaokanPaperActivity for that issue.
 */
package com.quararen.yum.huanjiang.module.baokan.fragments;

import com.google.gson.reflect.TypeToken;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.fragments.BaseRecyclerViewFragment;
import com.quararen.yum.huanjiang.model.entities.BaokanBean;
import com.quararen.yum.huanjiang.module.baokan.activities.BaokanPaperActivity;
import com.quararen.yum.huanjiang.module.baokan.adapter.BaokanAdapter;
import com.quararen.yum.huanjiang.network.Network;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Newspaper channel (home channel type 4): the issues, newest first, page by page; a tap opens the
 * pages of that issue.
 */
public class BaokanFragment extends BaseRecyclerViewFragment<BaokanBean.DataBean> {
    /**
     * Handle of the latest page request, disposed before the next request and in onDestroy.
     */
    private Disposable mDisposable;

    public static BaokanFragment newInstance() {
        return new BaokanFragment();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Disposing the running request first means an older page reply cannot arrive after a
        // newer request has started.
        if (mDisposable != null) mDisposable.dispose();
        // mPage belongs to the base class, which decides which page number is asked for.
        mDisposable = Network.getBaokanApi().getBaokanList(mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaokanBean, List<BaokanBean.DataBean>>() {
                    @Override
                    public List<BaokanBean.DataBean> apply(BaokanBean bean) throws Exception {
                        // A null list (code other than 1) ends in mThrowableConsumer.
                        return bean.getCode() == 1 ? bean.getData() : null;
                    }
                })
                .subscribe(mConsumer, mThrowableConsumer);
    }

    @Override
    protected BaseRecyclerAdapter<BaokanBean.DataBean> getRecyclerAdapter() {
        return new BaokanAdapter(getContext());
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the full List<BaokanBean.DataBean> type at
        // runtime, which a plain class literal would lose to erasure.
        return new TypeToken<List<BaokanBean.DataBean>>() {
        }.getType();
    }

    @Override
    public void onItemClick(int position, long itemId) {
        // The adapter can return null for a position, for example a footer row; such a tap does
        // nothing.
        BaokanBean.DataBean issue = mAdapter.getItem(position);
        if (issue != null) BaokanPaperActivity.show(getContext(), issue.getId(), issue.getTitle());
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a late reply from reaching a destroyed fragment.
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroy();
    }
}
