/*
 * Supplies the find screen's category list, preferring the local cache. getCategory() first reads
 * the cache through loadCache(). A non-empty cached list goes straight to the view; otherwise the
 * category API is called on the io scheduler and the result is delivered on the main thread. A
 * response with code 1 replaces the list, is written to the cache and passed to initPager. Other
 * codes leave the view untouched, and an error shows a toast. mDisposable holds the single request
 * in flight.
 */
package com.quararen.yum.huanjiang.module.find;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.BaoliaoCateBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class Presenter implements Contract.Presenter {
    private Contract.View mView;
    private Disposable mDisposable;
    private List<BaoliaoCateBean.DataBean> mCategoryEntityList;
    private static final String CACHE_NAME = "category_list_baoliao";

    public Presenter(Contract.View mView) {
        this.mView = mView;
    }

    @Override
    public void loadCache() {
        // The result may be null or empty.
        mCategoryEntityList = CacheManager.readListJson(BaseApplication.getInstance(),
                CACHE_NAME, BaoliaoCateBean.DataBean.class);
    }

    @Override
    public void getCategory() {
        loadCache();
        if (mCategoryEntityList != null && mCategoryEntityList.size() > 0) {
            mView.initPager(mCategoryEntityList);
        } else {
            // Any earlier request still running is cancelled first, so only the newest response
            // can reach the view.
            unsubscribe();
            mDisposable = Network.getBaoliaoApi().getBaoliaoCategory().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaoliaoCateBean>() {
                        @Override
                        public void accept(BaoliaoCateBean bean) throws Exception {
                            if (bean == null) return;
                            if (bean.getCode() == 1) {
                                mCategoryEntityList = bean.getData();
                                // The list is saved under the same CACHE_NAME that loadCache
                                // reads, so a later getCategory() can serve it without a network
                                // call.
                                CacheManager.saveToJson(BaseApplication.getInstance(),
                                        CACHE_NAME, mCategoryEntityList);
                                mView.initPager(mCategoryEntityList);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            //加载失败
                            BaseApplication.showToast("请求数据发生异常");
                        }
                    });
        }
    }

    @Override
    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
