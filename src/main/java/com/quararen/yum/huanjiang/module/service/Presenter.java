/*
 * Loads the service list for its view in two steps: getCache reads the last stored JSON response
 * and shows it at once, and getService fetches from the network on an io thread and delivers on
 * the main thread. Every non-null network reply reaches the view, but only a reply with code 1 is
 * written to the cache, so a failed reply never replaces stored data. The single Disposable lets a
 * new request or unsubscribe drop the one in flight.
 */
package com.quararen.yum.huanjiang.module.service;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.ServiceListBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class Presenter implements Contract.Presenter {
    private final Contract.View mView;

    /**
     * Cache key shared by the read in getCache and the write in getService.
     */
    private static final String CACHE_NAME = "service_list";
    /**
     * 当前页
     */
    private int mPage;

    private Disposable mDetialDisposable;
    private ServiceListBean mBean;
    private ServiceListBean mCacheBean;

    Presenter(Contract.View view) {
        this.mView = view;
        this.mPage = 1;
    }

    @Override
    public void getCache() {
        mCacheBean = CacheManager.readFromJson(BaseApplication.getInstance(), CACHE_NAME, ServiceListBean.class);
        if (null == mCacheBean){
            return;
        }
        mView.showGetServiceSuccess(mCacheBean);
    }

    @Override
    public void getService() {
        // Disposes any earlier request first, so two overlapping calls cannot both reach the view.
        unsubscribe();
        mDetialDisposable = Network.getServiceApi()
                .getServiceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServiceListBean>() {
                    @Override
                    public void accept(ServiceListBean bean) throws Exception {
                        if (bean != null) {
                            mBean = bean;
                            mView.showGetServiceSuccess(mBean);
                            if (bean.getCode()==1){
                                CacheManager.saveToJson(BaseApplication.getInstance(),CACHE_NAME,bean);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void unsubscribe() {
        if (mDetialDisposable != null && !mDetialDisposable.isDisposed()) {
            mDetialDisposable.dispose();
        }
    }
}
