/*
 * Drives a news detail screen through two view interfaces, a main view and an empty-state view,
 * and feeds both from the same results. getCache can show a stored detail first, and a fetched
 * detail later replaces it. Whether that cached bean exists also decides whether a failed fetch
 * shows an error layout. Comments are paged through one shared page counter and one disposable, so
 * a refresh or load-more cancels the comment request still running. Favourite, comment and
 * relation calls keep no disposable, and each of their failures only shows a toast.
 */
package com.quararen.yum.huanjiang.module.news.presenter;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.module.news.DetailCache;
import com.quararen.yum.huanjiang.module.news.contract.DetailContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DetailPresenter implements DetailContract.Presenter {


    /**
     * Number of comments requested per page, by both onRefresh and onLoadMore.
     */
    private static final int PAGE_SIZE = 20;
    private NewsDetail mBean;
    /**
     * Detail read from DetailCache for this id. While it is non-null, failed detail fetches leave
     * the screen as it is instead of showing an error layout. It stays null until getCache runs.
     */
    private NewsDetail mCacheBean;
    /**
     * Kept so that a new getDetail or unsubscribe can cancel a detail request that is still
     * running.
     */
    private Disposable mDetialDisposable;
    private final DetailContract.EmptyView mEmptyView;
    private final DetailContract.View mView;
    /**
     * Shared by refresh and load-more, so only one comment request is live at a time.
     */
    private Disposable mCommentDisposable;
    /**
     * News id from the constructor. It is the cache key and the id sent with every detail and
     * comment request.
     */
    private int mIdent;
    /**
     * Next comment page to request. It starts at 1 and only a successful comment response advances
     * it.
     */
    private int mPage;


    /**
     * The presenter registers itself on the main view only; the empty view is not given it here.
     */
    public DetailPresenter(DetailContract.View view, DetailContract.EmptyView emptyView, int id) {
        mView = view;
        mIdent = id;
        mEmptyView = emptyView;
        view.setPresenter(this);
        mPage = 1;
    }


    @Override
    public void getCache() {
        mCacheBean = DetailCache.readCache(mIdent);
        // With no cache nothing is shown, and mCacheBean stays null, so later fetch failures reach
        // the error layouts.
        if (mCacheBean == null) {
            return;
        }
        // Both views get the same cached bean so that the content and the empty-state layout
        // agree.
        mView.showGetDetailSuccess(mCacheBean);
        mEmptyView.showGetDetailSuccess(mCacheBean);
    }

    @Override
    public void getDetail() {
        // Cancels an earlier detail request first, so a late answer from it cannot overwrite the
        // newer one.
        unsubscribeDetail();
        // The request runs on the io scheduler and its callbacks on the Android main thread,
        // because both handlers touch views.
        mDetialDisposable = Network.getNewsApi().getNewsDetail(mIdent).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsDetail>() {
                    @Override
                    public void accept(NewsDetail newsDetailBean) throws Exception {
                        // A null response or any code other than 1 counts as a failure. With a
                        // cache shown it is ignored; otherwise the no-data layout is used, where a
                        // thrown error uses the network error layout.
                        if (newsDetailBean == null || newsDetailBean.getCode() != 1) {
                            if (mCacheBean != null) {
                                return;
                            }
                            mEmptyView.showErrorLayout(EmptyLayout.NODATA);
                            return;
                        }
                        // A good response is kept in mBean and replaces whatever the cache had
                        // shown, on both views.
                        mBean = newsDetailBean;
                        mView.showGetDetailSuccess(mBean);
                        mEmptyView.showGetDetailSuccess(mBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same cache rule as a bad response, but with the network error layout.
                        if (mCacheBean != null) {
                            return;
                        }
                        mEmptyView.showErrorLayout(EmptyLayout.NETWORK_ERROR);
                    }
                });
    }

    @Override
    public void favReverse(int id, int type) {

        // The server toggles the favourite state. The view is told only when the code is 1; any
        // other code does nothing.
        Network.getNewsApi().onFavReverse(id, type, "363").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        if (baseBean.getCode() == 1) {
                            // The data field is read through its string form as a double, so 1 or
                            // "1.0" gives true and any other number false. A non-numeric value
                            // throws inside accept, and RxJava then passes it to the error
                            // consumer below, which shows the toast.
                            boolean result = new Double(baseBean.getData().toString()).intValue() == 1;
                            mEmptyView.showFavReverseSuccess(result);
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
    public void checkFav(int id, int type) {
        // A code of 1 is taken as favourited and any other code as not; the data field is not
        // read.
        Network.getNewsApi().checkFav(id, type, "363").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {

                        mEmptyView.showCheckFav(baseBean.getCode() == 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void addComment(int newsId, int type, String content, int parentId) {
        // Both views get the raw response whatever its code; no success check is made here.
        Network.getNewsApi().onComment(newsId, type, content, parentId, "363").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                            mView.showCommentSuccess(baseBean);
                            mEmptyView.showCommentSuccess(baseBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    /**
     * 检查关系
     */
    @Override
    public void checkRelation(int userId) {
        // The integer is passed straight to the main view, and its meaning is handled there.
        Network.getRelationApi().checkRelation(userId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        mView.showCheckRelation(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    /**
     * 添加关系
     */
    @Override
    public void addUserRelation(int userId, int targetId) {
        // Only the main view is told, unlike addComment, which informs both views.
        Network.getRelationApi().addRelation(userId, targetId, "363").subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        mView.showAddRelationSuccess(baseBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }

    @Override
    public void delUserRelation(int userId, int targetId) {
        // Same flow as addUserRelation, using the delete call.
        Network.getRelationApi().delRelation(userId, targetId, "363").subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        mView.showDelRelationSuccess(baseBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }


    /**
     * 是否隐藏评论框
     *
     * @return true 不显示
     */
    public boolean isHideCommentBar() {
        // Always returns false, so this presenter never asks for the comment bar to be hidden.
        return false;
    }

    @Override
    public void onRefresh() {
        // Cancels any comment request still running so that its result cannot land after the page
        // reset.
        unsubscribeComment();
        // The page goes back to 1, and the refresh consumer moves it to 2 on success.
        mPage = 1;
        mCommentDisposable = Network.getNewsApi().getNewsComments(mIdent, 1, mPage, PAGE_SIZE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mCommentRefreshConsumer, mCommentThrowable);
    }

    @Override
    public void onLoadMore() {
        // Uses mPage without changing it. For example, after a successful refresh mPage is 2, so
        // this asks for page 2, and the load-more consumer then moves it to 3.
        unsubscribeComment();
        mCommentDisposable = Network.getNewsApi().getNewsComments(mIdent, 1, mPage, PAGE_SIZE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mCommentMoreConsumer, mCommentThrowable);
    }


    /**
     * 点击评论按钮获 取评论信息  回调给评论引用
     */
    @Override
    public void handleCommentBar(CommentModel.DataBean dataBean) {
        // Hands the tapped comment to the empty view, which shows the comment box for it.
        mEmptyView.showCommnetBox(dataBean);
    }

    @Override
    public void unsubscribe() {
        // Cancels only the two requests that keep disposables; favourite, comment and relation
        // calls are not cancelled.
        unsubscribeComment();
        unsubscribeDetail();
    }

    /**
     * 解除订阅
     */
    private void unsubscribeComment() {
        // Skips a disposable that is null (no request yet) or already disposed.
        if (mCommentDisposable != null && !mCommentDisposable.isDisposed()) {
            mCommentDisposable.dispose();
        }
    }

    /**
     * 解除订阅
     */
    private void unsubscribeDetail() {
        if (mDetialDisposable != null && !mDetialDisposable.isDisposed()) {
            mDetialDisposable.dispose();
        }
    }

    /**
     * Handles a refresh page. A null or non-1 response only ends loading with "no more"; a good
     * one replaces the list through onRefreshSuccess.
     */
    Consumer<CommentModel> mCommentRefreshConsumer = new Consumer<CommentModel>() {
        @Override
        public void accept(CommentModel commentModel) throws Exception {
            if (commentModel == null || commentModel
                    .getCode() != 1) {
                mView.showNoMore();
            } else {
                List<CommentModel.DataBean> list = commentModel
                        .getData();
                // The page advances even for an empty list, and showNoMore then marks that list as
                // the last page.
                mPage++;
                mView.onRefreshSuccess(list);
                if (list.size() == 0) {
                    mView.showNoMore();
                }
            }
            // Runs on every path so that the view always leaves its loading state.
            mView.onComplete();
        }
    };

    /**
     * Same rules as the refresh handler, but the list is appended through onLoadMoreSuccess.
     */
    Consumer<CommentModel> mCommentMoreConsumer = new Consumer<CommentModel>() {
        @Override
        public void accept(CommentModel commentModel) throws Exception {
            if (commentModel == null || commentModel
                    .getCode() != 1) {
                mView.showNoMore();
            } else {
                List<CommentModel.DataBean> list = commentModel
                        .getData();
                mPage++;
                mView.onLoadMoreSuccess(list);
                if (list.size() == 0) {
                    mView.showNoMore();
                }
            }
            mView.onComplete();
        }
    };


    /**
     * A failed comment request is shown as the end of the list. mPage is unchanged, so the next
     * load asks for the same page again.
     */
    Consumer<Throwable> mCommentThrowable = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            mView.showNoMore();
            mView.onComplete();
        }
    };
}
