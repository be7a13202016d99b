/*
 * Drives a content detail screen through two views, mView and mEmptyView, for the item whose id is
 * mIdent. getCache shows a locally cached detail at once and keeps it in mCacheBean. getDetail
 * then fetches a fresh copy, and while mCacheBean is set, its failures leave the screen alone
 * instead of showing an error layout. Comments are paged through onRefresh and onLoadMore, which
 * share the mPage counter and one mCommentDisposable, so starting a page request cancels the
 * previous one. Favourite, comment and relation calls are not tracked for disposal; each reports
 * to a view and shows a toast on error.
 */
package com.quararen.yum.huanjiang.module.video.presenter;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.module.news.DetailCache;
import com.quararen.yum.huanjiang.module.video.contract.DetailContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DetailPresenter implements DetailContract.Presenter {

    /**
     * Receives the detail, comment list and relation results; mEmptyView receives detail,
     * error-layout, favourite and comment-box updates.
     */
    private final DetailContract.View mView;
    private final DetailContract.EmptyView mEmptyView;
    /**
     * Holds only the latest comment-page request; unsubscribeComment disposes it before each new
     * one starts.
     */
    private Disposable mCommentDisposable;
    private Disposable mDetialDisposable;
    /**
     * Next comment page to request, starting at 1. It advances only after a successful page, so a
     * failed request is retried for the same page.
     */
    private int mPage;
    private static final int PAGE_SIZE = 20;
    /**
     * Used both as the cache key in getCache and as the id in the detail and comment requests.
     */
    private int mIdent;
    private NewsDetail mBean;
    /**
     * Stays null until getCache finds a cached entry. getDetail's callbacks read it to decide
     * whether to show an error, so getCache must run before a response arrives for that
     * suppression to apply.
     */
    private NewsDetail mCacheBean;

    public DetailPresenter(DetailContract.View mView, DetailContract.EmptyView emptyView,
                           int ident) {
        this.mView = mView;
        this.mIdent = ident;
        this.mEmptyView = emptyView;
        // The presenter registers itself with the view during construction, so the view can call
        // back as soon as this returns.
        mView.setPresenter(this);
        mPage = 1;
    }

    @Override
    public void getCache() {
        // A null result means nothing is cached; mCacheBean is still assigned, so errors from
        // getDetail will show normally.
        NewsDetail detail = DetailCache.readCache(mIdent);
        this.mCacheBean = detail;
        if(detail == null)
            return;
        mView.showGetDetailSuccess(detail);
        mEmptyView.showGetDetailSuccess(mCacheBean);
    }

    @Override
    public void getDetail() {
        // Cancels any detail request still in flight, so an older response cannot overwrite a
        // newer one on screen.
        unsubscribeDetail();
        mDetialDisposable = Network.getNewsApi()
                .getNewsDetail(mIdent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsDetail>() {
                    @Override
                    public void accept(@NonNull NewsDetail newsDetail) throws Exception {
                        if (newsDetail != null) {
                            // Only code 1 counts as success; the fresh detail replaces whatever
                            // getCache put on both views.
                            if (newsDetail.getCode() == 1) {
                                mBean = newsDetail;
                                mView.showGetDetailSuccess(mBean);
                                mEmptyView.showGetDetailSuccess(mBean);
                            } else {
                                // When cached detail is already on screen, a failed refresh leaves
                                // it there instead of switching to the error layout. NODATA is
                                // for a bad response and NETWORK_ERROR for a thrown error.
                                if(mCacheBean != null)
                                    return;
                                    mEmptyView.showErrorLayout(EmptyLayout.NODATA);
                            }
                        } else {
                            // A null response is treated like a non-1 code: NODATA, unless cached
                            // content is already showing.
                            if(mCacheBean != null)
                                return;
                            mEmptyView.showErrorLayout(EmptyLayout.NODATA);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Thrown errors use NETWORK_ERROR, with the same cache check as the
                        // bad-response branches.
                        if(mCacheBean != null)
                            return;
                        mEmptyView.showErrorLayout(EmptyLayout.NETWORK_ERROR);

                    }
                });

    }


    @Override
    public void favReverse(int id, int type) {
        Network.getNewsApi()
                .onFavReverse(id, type, "363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean baseBean) throws Exception {
                        int code = baseBean.getCode();
                        if(code == 1){
                            // The data is parsed through Double, so a value printed as "1" or
                            // "1.0" becomes 1 and means favourited, and any other number means not
                            // favourited. A non-numeric value throws, and RxJava routes that to
                            // the error consumer, which shows the toast. A non-1 code updates
                            // nothing.
                            int result = new Double(baseBean.getData().toString()).intValue();
                            mEmptyView.showFavReverseSuccess(result == 1?true:false);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void checkFav(int id, int type) {
        Network.getNewsApi()
                .checkFav(id, type,"363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean baseBean) throws Exception {
                        // The response code alone decides the state: code 1 reports favourited,
                        // and every other code reports not favourited.
                        mEmptyView.showCheckFav(baseBean.getCode()==1?true:false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void addComment(int id, int type, String content, int pid) {
            Network.getNewsApi()
                    .onComment(id, type, content, pid,"363")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(@NonNull BaseBean result) throws Exception {
                            // The result goes to both views whatever its code; each view must
                            // check for success itself.
                            mView.showCommentSuccess(result);
                            mEmptyView.showCommentSuccess(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            BaseApplication.showToast("请求数据发生异常");
                        }
                    });
    }

    @Override
    public void checkRelation(int uid) {
        Network.getRelationApi()
                .checkRelation(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer relation) throws Exception {
                        // The relation value is passed through as received.
                        mView.showCheckRelation(relation);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void addUserRelation(int uid, int to_user_id) {
        Network.getRelationApi()
                .addRelation(uid, to_user_id,"363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean result) throws Exception {
                        mView.showAddRelationSuccess(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void delUserRelation(int uid, int to_user_id) {
        Network.getRelationApi()
                .delRelation(uid, to_user_id,"363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean result) throws Exception {
                        mView.showDelRelationSuccess(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void onRefresh() {
        unsubscribeComment();
        // Resets to the first page before requesting, so a refresh always replaces the list from
        // the top.
        mPage = 1;
        mCommentDisposable = Network.getNewsApi()
                .getNewsComments(mIdent, 1, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mCommentRefreshConsumer, mCommentThrowable);
    }

    @Override
    public void onLoadMore() {
        unsubscribeComment();
        // Uses the current mPage without changing it; the consumer increments it only on success.
        // For example, after a refresh loads page 1, mPage is 2, so this requests page 2 and a
        // success leaves mPage at 3.
        mCommentDisposable = Network.getNewsApi()
                .getNewsComments(mIdent, 1, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mCommentMoreConsumer, mCommentThrowable);


    }

    @Override
    public void handleCommentBar(CommentModel.DataBean data) {
        // Makes no request; it only forwards the selected comment to mEmptyView.
        mEmptyView.showCommnetBox(data);
    }

    @Override
    public void unsubscribe() {

        // Disposes only the comment and detail requests; the other requests are not held and still
        // run to completion.
        unsubscribeComment();
        unsubscribeDetail();

    }

    private void unsubscribeComment() {
        if(mCommentDisposable != null && !mCommentDisposable.isDisposed())
            mCommentDisposable.dispose();
    }
    private void unsubscribeDetail() {
        if(mDetialDisposable != null && !mDetialDisposable.isDisposed())
            mDetialDisposable.dispose();
    }

    /**
     * An empty successful page is still handed to onRefreshSuccess, which clears the list, and
     * then marks the end. A non-1 code only marks the end, leaving the list as it was. onComplete
     * ends the loading state on both paths.
     */
    Consumer<CommentModel> mCommentRefreshConsumer = new Consumer<CommentModel>() {
        @Override
        public void accept(@NonNull CommentModel commentModel) throws Exception {
            if (commentModel != null && commentModel.getCode() == 1) {
                List<CommentModel.DataBean> data = commentModel.getData();
                // Incremented before the view is updated, so the next onLoadMore asks for the
                // following page.
                mPage++;
                mView.onRefreshSuccess(data);
                if(data.size() == 0)
                    mView.showNoMore();
            } else{
                mView.showNoMore();
            }
            mView.onComplete();
        }
    };
    /**
     * Mirrors the refresh consumer but appends through onLoadMoreSuccess instead of replacing the
     * list.
     */
    Consumer<CommentModel> mCommentMoreConsumer = new Consumer<CommentModel>() {
        @Override
        public void accept(@NonNull CommentModel commentModel) throws Exception {
            if (commentModel != null && commentModel.getCode() == 1) {
                List<CommentModel.DataBean> data = commentModel.getData();
                mPage++;
                mView.onLoadMoreSuccess(data);
                if(data.size() == 0)
                    mView.showNoMore();
            } else{
                mView.showNoMore();
            }
            mView.onComplete();
        }
    };

    /**
     * Shared by refresh and load-more; an error ends loading the same way as running out of data,
     * and mPage is left unchanged.
     */
    Consumer<Throwable> mCommentThrowable = new Consumer<Throwable>() {
        @Override
        public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showNoMore();
            mView.onComplete();
        }
    };

    /**
     * 是否隐藏底部评论栏
     */
    public boolean isHideCommentBar(){

        // Always false, so this presenter never asks for the comment bar to be hidden.
        return false;
    }
}
