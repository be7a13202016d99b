/*
 * Loads one special's detail for the view, first from a local JSON cache keyed by the special id,
 * then from the network. getCache stores what it read in mCacheBean, and the network error handler
 * later checks that field, so getCache should run before getDetail for the fallback to see the
 * cache. Successful responses go to the cache only when their code is 1, but every non-null
 * response reaches the view. unsubscribe cancels the single in-flight request held in
 * mDetialDisposable.
 */
package com.quararen.yum.huanjiang.module.special.presenter;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.SpecialDetailBean;
import com.quararen.yum.huanjiang.module.special.contract.SpecialDetailContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SpecialDetailPresenter implements SpecialDetailContract.Presenter {

    private static final String CACHE_NAME = "special_details_";
    private final SpecialDetailContract.View mView;
    private int mIdent;
    private Disposable mDetialDisposable;
    private SpecialDetailBean mCacheBean;
    private SpecialDetailBean mBean;

    public SpecialDetailPresenter(SpecialDetailContract.View view, int id) {
        mView = view;
        mIdent = id;
    }

    @Override
    public void getCache() {
        // The cache key joins the prefix and the id, so id 12 reads special_details_12; a null
        // result means nothing was cached and the view is left untouched.
        mCacheBean = CacheManager.readFromJson(BaseApplication.getInstance(), CACHE_NAME + mIdent, SpecialDetailBean.class);
        if (mCacheBean == null) {
            return;
        }
        mView.showGetDetailSuccess(mCacheBean);
    }

    @Override
    public void getDetail() {
        // Disposing first stops an earlier request from also delivering to the view when getDetail
        // is called again.
        unsubscribe();
        mDetialDisposable = Network.getSpecialApi().getDetail(mIdent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SpecialDetailBean>() {
                    @Override
                    public void accept(SpecialDetailBean bean) throws Exception {
                        if (bean != null) {
                            mBean = bean;
                            // Only code 1 overwrites the cache, so a failed response never
                            // replaces a good cached copy, though the view still receives it.
                            if (bean.getCode() == 1) {
                                CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME + mIdent, bean);
                            }
                            mView.showGetDetailSuccess(mBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors show a toast; the view keeps the cached detail, or without one
                        // shows the error layout (any code but 1), which offers a retry.
                        BaseApplication.showToast("请求数据发生异常");
                        if (mCacheBean == null) {
                            mView.showGetDetailSuccess(new SpecialDetailBean());
                        }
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
