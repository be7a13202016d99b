/*
 * Drives a paged special list for one type id: loadCache shows the cached first page, onRefreshing
 * restarts from page 1, and onLoadMore fetches the page held in mPage. Both requests run on the io
 * scheduler, deliver on the main thread and share the same success and error consumers, which lead
 * into setListData. mPage is the only paging state and advances after each accepted response, so
 * refresh and load more stay in step only through these methods.
 */
package com.quararen.yum.huanjiang.module.special.presenter;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.SpecialBean;
import com.quararen.yum.huanjiang.module.special.contract.SpecialContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SpecialPresenter implements SpecialContract.Presenter {

    private static final String CACHE_NAME = "special_list_";

    private final SpecialContract.View mView;
    private String mTypeId;
    private int mPage;
    private Disposable mDisposableSpecial;

    public SpecialPresenter(String typeId, SpecialContract.View view) {
        this.mView = view;
        mTypeId = typeId;
        mPage = 1;
        mView.setPresenter(this);
    }

    @Override
    public void loadCache() {
        SpecialBean cacheBean = CacheManager.readFromJson(BaseApplication.getInstance(), CACHE_NAME + mTypeId, SpecialBean.class);
        //判断是否有缓存
        if (cacheBean != null) {
            mView.onRefreshSuccess(cacheBean.getData());
            mView.onComplete();
        }
    }

    @Override
    public void onRefreshing() {
        mPage = 1;
        unsubscribe();
        mDisposableSpecial = Network.getSpecialApi().getSpecialList(mTypeId, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mConsumer, throwableConsumer);

    }

    /**
     * Any failure, on refresh or load more, ends the loading state and marks the list as having no
     * more items; mPage is not changed, so a retry asks for the same page.
     */
    Consumer<Throwable> throwableConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            mView.showNotMore();
            mView.onComplete();
        }
    };

    Consumer<SpecialBean> mConsumer = new Consumer<SpecialBean>() {
        @Override
        public void accept(SpecialBean bean) throws Exception {
            setListData(bean);
        }
    };

    private void setListData(SpecialBean bean) {

        // A null body or any code other than 1 is treated like the end of the list.
        if (bean == null || bean.getCode() != 1) {
            mView.showNotMore();
        } else {
            // Only page 1 is cached, and it replaces the shown list, while later pages are
            // appended.
            if (mPage == 1) {
                CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME
                        + mTypeId, bean);
                mView.onRefreshSuccess(bean.getData());
            } else {
                mView.onLoadMoreSuccess(bean.getData());
            }
            if (bean.getData().size() == 0) {
                mView.showNotMore();
            }
            // Example: a refresh loads page 1 and sets mPage to 2, so the next onLoadMore requests
            // page 2; an empty page still advances the counter.
            mPage++;
        }
        mView.onComplete();
    }

    @Override
    public void onLoadMore() {
        mDisposableSpecial = Network.getSpecialApi().getSpecialList(mTypeId, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mConsumer, throwableConsumer);
    }

    @Override
    public void unsubscribe() {
        if (mDisposableSpecial != null && !mDisposableSpecial.isDisposed()) {
            mDisposableSpecial.dispose();
        }
    }
}
