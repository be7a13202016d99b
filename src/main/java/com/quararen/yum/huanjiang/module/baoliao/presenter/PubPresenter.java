/*
 * Supplies the category list for the publish screen. loadCat first reads the list cached under
 * CACHE_NAME and, if it holds at least one entry, hands it to the view with no request. Otherwise
 * it fetches from the network on an io thread, delivers on the main thread, saves a good reply
 * under the same key and passes it to the view. unsubscribe disposes the one pending request, so a
 * late reply no longer reaches the view.
 */
package com.quararen.yum.huanjiang.module.baoliao.presenter;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.BaoliaoCateBean;
import com.quararen.yum.huanjiang.module.baoliao.contract.PubContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 爆料 categories for the publish screen: the list the find pager cached, else the server's.
 */
public class PubPresenter implements PubContract.Presenter {
    /**
     * The read and the save in loadCat both use this key, so a list saved once is served from
     * cache on every later call.
     */
    private static final String CACHE_NAME = "category_list_baoliao";

    private final PubContract.View mView;
    /**
     * Latest network request only; null until the first cache miss.
     */
    private Disposable mDisposable;

    public PubPresenter(PubContract.View view) {
        mView = view;
    }

    @Override
    public void loadCat() {
        List<BaoliaoCateBean.DataBean> cache = CacheManager.readListJson(
                BaseApplication.getInstance(), CACHE_NAME, BaoliaoCateBean.DataBean.class);
        // An empty cached list counts as a miss, so a saved empty reply sends every call back to
        // the network.
        if (cache != null && cache.size() > 0) {
            mView.onLoadCatSuccess(cache);
            return;
        }
        // Disposes a request still running before starting another, so two replies cannot both
        // reach the view.
        unsubscribe();
        mDisposable = Network.getBaoliaoApi().getBaoliaoCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaoliaoCateBean>() {
                    @Override
                    public void accept(BaoliaoCateBean bean) throws Exception {
                        // Only code 1 with data counts; any other reply is dropped with no toast,
                        // no view call and nothing cached. The data is saved before the view sees
                        // it.
                        if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                            CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME, bean.getData());
                            mView.onLoadCatSuccess(bean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures only show a toast; the view gets no callback.
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void unsubscribe() {
        // Calling this before any request or twice in a row does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
