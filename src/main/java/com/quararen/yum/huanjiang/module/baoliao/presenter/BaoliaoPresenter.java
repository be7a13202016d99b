/*
 * Loads the paged 爆料 list of one category into BaoliaoContract.View. Refreshing resets to page 1
 * and replaces the list. Loading more appends the page after the last one loaded. The view always
 * gets onComplete, and gets showNotMore on failure, on a bad reply or on a short page. loadCache
 * shows the saved first page before any network reply, and onPraise sends a like and reports the
 * reply to the view.
 */
package com.quararen.yum.huanjiang.module.baoliao.presenter;

import android.widget.TextView;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.module.baoliao.contract.BaoliaoContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Paged 爆料 list of one category (cid). Page 1 replaces the list and is cached; later pages are
 * appended. mPage advances only after a good reply.
 */
public class BaoliaoPresenter implements BaoliaoContract.Presenter {
    /**
     * A reply with fewer rows than this means the list has ended.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The category id is appended, so each category has its own cached first page.
     */
    private static final String CACHE_NAME = "baoliao_list_";

    private final BaoliaoContract.View mView;
    private final int cid;
    /**
     * The page number the next request asks for; it moves forward only after a good reply.
     */
    private int mPage = 1;
    private Disposable mDisposable;

    public BaoliaoPresenter(BaoliaoContract.View view, int cid) {
        mView = view;
        this.cid = cid;
        // The presenter registers itself with the view as soon as it is built.
        view.setPresenter(this);
    }

    @Override
    public void loadCache() {
        // Shows the last saved first page, if there is one, so the list is not empty while the
        // network request runs.
        BaoliaoBean cache = CacheManager.readFromJson(BaseApplication.getInstance(), CACHE_NAME + cid, BaoliaoBean.class);
        if (cache != null && cache.getData() != null) {
            mView.onRefreshSuccess(cache.getData());
            mView.onComplete();
        }
    }

    @Override
    public void onRefreshing() {
        // Going back to page 1 makes the reply replace the list and refresh the cache.
        mPage = 1;
        request();
    }

    @Override
    public void onLoadMore() {
        request();
    }

    private void request() {
        // Any request still running is cancelled, so an old reply cannot land after a newer one.
        unsubscribe();
        mDisposable = Network.getBaoliaoApi().getBaoliaoList(cid, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaoliaoBean>() {
                    @Override
                    public void accept(BaoliaoBean bean) throws Exception {
                        if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                            // Only a first-page reply is cached, and it replaces the list; later
                            // pages are appended.
                            if (mPage == 1) {
                                CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME + cid, bean);
                                mView.onRefreshSuccess(bean.getData());
                            } else {
                                mView.onLoadMoreSuccess(bean.getData());
                            }
                            // Example: 13 rows, fewer than 20, means this was the last page; 20
                            // rows leave paging open.
                            if (bean.getData().size() < PAGE_SIZE) {
                                mView.showNotMore();
                            }
                            // The page is advanced only here, so after a failure the next load
                            // asks for the same page again.
                            mPage++;
                        } else {
                            // A bad code or missing data ends paging until the next refresh.
                            mView.showNotMore();
                        }
                        mView.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error also ends paging, and onComplete still runs so the view
                        // can stop its loading state.
                        mView.showNotMore();
                        mView.onComplete();
                    }
                });
    }

    @Override
    public void onPraise(final TextView praiseTv, BaoliaoBean.DataBean data) {
        // 3 is the content type of a 爆料 for the like endpoint.
        Network.getBaoliaoApi().onPraise(data.getId(), 3, "363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean result) throws Exception {
                        mView.onPraiseSuccess(praiseTv, result);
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
        // Disposing only a live request lets this run before any request has started.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
