/*
 * Turns the reply listing one channel's sub-columns into CategoryEntity pages for the view's
 * pager. getCategory cancels any request in flight, fetches on an io thread and, on the main
 * thread, maps each entry in reply order before calling initPager once. Failed requests and bad
 * replies never reach the view, and unsubscribe cancels the pending request.
 */
package com.quararen.yum.huanjiang.module.channel.presenter;

import com.quararen.yum.huanjiang.model.entities.NewsCateBean;
import com.quararen.yum.huanjiang.module.channel.contract.ChannelContract;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the sub-columns of one channel; each becomes a page of the pager after its type.
 */
public class ChannelPresenter implements ChannelContract.Presenter {
    private final int mChannelId;
    private final ChannelContract.View mView;
    /**
     * Holds only the latest request; getCategory disposes the previous one first.
     */
    private Disposable mDisposable;

    public ChannelPresenter(int channelId, ChannelContract.View view) {
        mChannelId = channelId;
        mView = view;
    }

    @Override
    public void getCategory() {
        unsubscribe();
        mDisposable = Network.getAllCategoryApi().getNewsCategory(String.valueOf(mChannelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsCateBean>() {
                    @Override
                    public void accept(NewsCateBean bean) throws Exception {
                        // Only a good reply builds the pages; anything else leaves the pager empty.
                        if (bean == null || bean.getCode() != 1 || bean.getData() == null) {
                            return;
                        }
                        // A new list for each reply, so the pager never gets a list it was already
                        // given.
                        List<CategoryEntity> list = new ArrayList<>();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            NewsCateBean.DataBean cate = bean.getData().get(i);
                            // The numeric id is turned into a string, and the loop index i goes in
                            // last, from 0 in reply order.
                            list.add(new CategoryEntity(null, cate.getName(), cate.getId() + "", "", cate.getLink(),
                                    cate.getIcon(), cate.getType(), cate.getContent_type(), 1, i));
                        }
                        // Runs even for an empty data list, which gives the pager no pages.
                        mView.initPager(list);
                    }
                }, new Consumer<Throwable>() {
                    // An error consumer must exist, or RxJava would raise
                    // OnErrorNotImplementedException; failures leave the pager as it was.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
