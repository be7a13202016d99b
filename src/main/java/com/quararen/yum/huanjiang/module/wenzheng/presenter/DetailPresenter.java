/*
 * Loads one inquiry's details and its comment pages for the views it was built with, running each
 * request on the io scheduler and delivering results on the main thread. Details go to both the
 * View and the EmptyView. getCache shows a saved copy, and getDetail saves each good response and
 * shows an error layout only when no cached copy was loaded, so getCache has to run first.
 * Comments are fetched page by page, starting from 1; mPage advances after every valid page, and
 * onRefresh sets it back to 1. A new request of either kind cancels the previous one of that kind,
 * and unsubscribe cancels both.
 */
package com.quararen.yum.huanjiang.module.wenzheng.presenter;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.WenzhengComment;
import com.quararen.yum.huanjiang.model.entities.WenzhengDetails;
import com.quararen.yum.huanjiang.module.wenzheng.contract.DetailContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One 问政 (mIdent) and its comment pages. A cached copy stays on screen when the network fails.
 */
public class DetailPresenter implements DetailContract.Presenter {
    /**
     * The cache key is this prefix plus the id; id 42 gives "wenzheng_detail_42".
     */
    private static final String CACHE_NAME = "wenzheng_detail_";

    private final DetailContract.View mView;
    private final DetailContract.EmptyView mEmptyView;
    private final int mIdent;
    /**
     * Next page to request; 1 means the next load is a refresh.
     */
    private int mPage = 1;
    /**
     * Set only in getCache; getDetail's failure branches test it to decide whether to show an
     * error layout.
     */
    private WenzhengDetails mCacheBean;
    private Disposable mDetailDisposable;
    private Disposable mCommentDisposable;

    public DetailPresenter(DetailContract.View view, DetailContract.EmptyView emptyView, int ident) {
        mView = view;
        mEmptyView = emptyView;
        mIdent = ident;
        // The view receives its presenter as soon as this object is built.
        view.setPresenter(this);
    }

    public boolean isHideCommentBar() {
        return false;
    }

    @Override
    public void getCache() {
        // Nothing is shown when the read gives null or a bean without data.
        mCacheBean = CacheManager.readFromJson(BaseApplication.getInstance(), CACHE_NAME + mIdent, WenzhengDetails.class);
        if (mCacheBean != null && mCacheBean.getData() != null) {
            mView.showGetDetailSuccess(mCacheBean);
            mEmptyView.showGetDetailSuccess(mCacheBean);
        }
    }

    @Override
    public void getDetail() {
        // Cancels any earlier detail request so only the latest response reaches the views.
        dispose(mDetailDisposable);
        mDetailDisposable = Network.getWenzhengApi().getWenzhengDetails(mIdent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WenzhengDetails>() {
                    @Override
                    public void accept(WenzhengDetails bean) throws Exception {
                        // Only code 1 with data counts as a result; anything else is handled like
                        // no data.
                        if (bean == null || bean.getCode() != 1 || bean.getData() == null) {
                            // When a cached copy was loaded it stays on screen and no error is
                            // shown.
                            if (mCacheBean == null) {
                                mEmptyView.showErrorLayout(EmptyLayout.NODATA);
                            }
                            return;
                        }
                        // Saved before display so the next getCache finds it.
                        CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME + mIdent, bean);
                        mView.showGetDetailSuccess(bean);
                        mEmptyView.showGetDetailSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mCacheBean == null) {
                            mEmptyView.showErrorLayout(EmptyLayout.NETWORK_ERROR);
                        }
                    }
                });
    }

    @Override
    public void addComment(int id, String content, int pid) {
        // Not kept in a Disposable, so unsubscribe does not cancel it.
        Network.getWenzhengApi().onComment(id, content, pid, "363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean result) throws Exception {
                        // The result is passed on unchecked; its code is read by the EmptyView.
                        mEmptyView.showCommentSuccess(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes loadComments treat the request as a refresh.
        mPage = 1;
        loadComments();
    }

    @Override
    public void onLoadMore() {
        loadComments();
    }

    private void loadComments() {
        // Cancels the earlier comment request, so a refresh started during a page load wins.
        dispose(mCommentDisposable);
        // Captured when the request starts; for example, after onRefresh it is true, the page goes
        // to onRefreshSuccess and mPage becomes 2, and the next onLoadMore sends page 2 to
        // onLoadMoreSuccess.
        final boolean refresh = mPage == 1;
        mCommentDisposable = Network.getWenzhengApi().getWenzhengComments(mIdent, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WenzhengComment>() {
                    @Override
                    public void accept(WenzhengComment bean) throws Exception {
                        if (bean == null || bean.getCode() != 1 || bean.getData() == null) {
                            // An invalid response ends paging and leaves mPage where it was.
                            mView.showNoMore();
                        } else {
                            // Advances even for an empty page.
                            mPage++;
                            if (refresh) {
                                mView.onRefreshSuccess(bean.getData());
                            } else {
                                mView.onLoadMoreSuccess(bean.getData());
                            }
                            // An empty page goes through the success callback first, then ends
                            // paging.
                            if (bean.getData().isEmpty()) {
                                mView.showNoMore();
                            }
                        }
                        // Runs for every response so the loading indicator always stops.
                        mView.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request also ends paging until the next refresh.
                        mView.showNoMore();
                        mView.onComplete();
                    }
                });
    }

    private static void dispose(Disposable d) {
        // Null and already disposed subscriptions are skipped.
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    @Override
    public void unsubscribe() {
        // Only the detail and comment requests are cancelled; a comment post keeps running.
        dispose(mDetailDisposable);
        dispose(mCommentDisposable);
    }
}
