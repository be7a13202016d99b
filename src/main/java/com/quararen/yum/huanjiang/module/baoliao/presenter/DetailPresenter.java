/*
 * Presents one 爆料 and its paged comments. getCache shows a saved copy and remembers it, so that
 * later network failures in getDetail leave that copy on screen instead of showing an error
 * layout. getDetail, likes and new comments go to the network off the main thread. Replies update
 * the DetailContract.View and DetailContract.EmptyView on the main thread. Comment paging keeps
 * its own page counter and request handle. unsubscribe cancels both tracked requests.
 */
package com.quararen.yum.huanjiang.module.baoliao.presenter;

import android.widget.TextView;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoBean;
import com.quararen.yum.huanjiang.model.entities.BaoliaoDetails;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.module.baoliao.contract.DetailContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One 爆料 (mIdent) and its paged comments (comment type 3). The detail goes to both views; a
 * cached copy stays on screen when the network load fails.
 */
public class DetailPresenter implements DetailContract.Presenter {
    /**
     * A comment page shorter than this means there are no more comments.
     */
    private static final int PAGE_SIZE = 20;
    private static final int TYPE = 3;
    /**
     * The item id is appended, so each 爆料 has its own cached detail.
     */
    private static final String CACHE_NAME = "baoliao_detail_";

    private final DetailContract.View mView;
    private final DetailContract.EmptyView mEmptyView;
    private final int mIdent;
    private int mPage = 1;
    /**
     * Set only by getCache. While it is null, detail failures show an error layout; once set, they
     * leave the cached copy showing.
     */
    private BaoliaoBean.DataBean mCacheBean;
    private Disposable mDetailDisposable;
    private Disposable mCommentDisposable;

    public DetailPresenter(DetailContract.View view, DetailContract.EmptyView emptyView, int ident) {
        mView = view;
        mEmptyView = emptyView;
        mIdent = ident;
        view.setPresenter(this);
    }

    /**
     * Returns false in every case.
     */
    public boolean isHideCommentBar() {
        return false;
    }

    @Override
    public void getCache() {
        BaoliaoDetails cache = CacheManager.readFromJson(BaseApplication.getInstance(), CACHE_NAME + mIdent, BaoliaoDetails.class);
        if (cache == null || cache.getData() == null) {
            return;
        }
        // getCache has to run before getDetail for a failed load to fall back on this copy.
        mCacheBean = cache.getData();
        mView.showGetDetailSuccess(mCacheBean);
        mEmptyView.showGetDetailSuccess(mCacheBean);
    }

    @Override
    public void getDetail() {
        // Any earlier detail request is cancelled first, so two replies cannot both update the
        // views.
        dispose(mDetailDisposable);
        mDetailDisposable = Network.getBaoliaoApi().getBaoliaoDetails(mIdent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaoliaoDetails>() {
                    @Override
                    public void accept(BaoliaoDetails bean) throws Exception {
                        if (bean == null || bean.getCode() != 1 || bean.getData() == null) {
                            // With a cached copy already shown, a bad reply changes nothing on
                            // screen.
                            if (mCacheBean == null) {
                                mEmptyView.showErrorLayout(EmptyLayout.NODATA);
                            }
                            return;
                        }
                        // Every good reply is saved for the next getCache; mCacheBean itself is
                        // not updated here.
                        CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME + mIdent, bean);
                        mView.showGetDetailSuccess(bean.getData());
                        mEmptyView.showGetDetailSuccess(bean.getData());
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
    public void onPraise(final TextView praiseTv, BaoliaoBean.DataBean bean) {
        // Only success reaches the view; any failure shows the shared toast.
        Network.getBaoliaoApi().onPraise(bean.getId(), TYPE, "363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean result) throws Exception {
                        mView.onPraiseSuccess(praiseTv, result);
                    }
                }, mToast);
    }

    /**
     * type is the content type (3 for a 爆料) and pid the comment replied to (0 for none).
     */
    @Override
    public void addComment(int id, int type, String content, int pid) {
        // The result goes to the empty view; a failure shows the shared toast.
        Network.getNewsApi().onComment(id, type, content, pid, "363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean result) throws Exception {
                        mEmptyView.showCommentSuccess(result);
                    }
                }, mToast);
    }

    @Override
    public void handleCommentBar(CommentModel.DataBean data) {
        // Passes the comment straight on to the empty view.
        mEmptyView.showCommnetBox(data);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next reply replace the comment list.
        mPage = 1;
        loadComments();
    }

    @Override
    public void onLoadMore() {
        loadComments();
    }

    private void loadComments() {
        dispose(mCommentDisposable);
        // Captured before the request because the callback increments mPage before choosing
        // between refresh and append.
        final boolean refresh = mPage == 1;
        mCommentDisposable = Network.getNewsApi().getNewsComments(mIdent, TYPE, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentModel>() {
                    @Override
                    public void accept(CommentModel model) throws Exception {
                        if (model == null || model.getCode() != 1 || model.getData() == null) {
                            mView.showNoMore();
                        } else {
                            // The page moves forward only on a good reply, so a failed load
                            // retries the same page.
                            mPage++;
                            if (refresh) {
                                mView.onRefreshSuccess(model.getData());
                            } else {
                                mView.onLoadMoreSuccess(model.getData());
                            }
                            // Example: 7 comments, fewer than 20, ends paging right after they are
                            // shown.
                            if (model.getData().size() < PAGE_SIZE) {
                                mView.showNoMore();
                            }
                        }
                        mView.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error ends paging, and onComplete still runs so the view stops
                        // loading.
                        mView.showNoMore();
                        mView.onComplete();
                    }
                });
    }

    /**
     * One shared error handler for the like and comment requests; it only shows a toast.
     */
    private final Consumer<Throwable> mToast = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            BaseApplication.showToast("请求数据发生异常");
        }
    };

    /**
     * Accepts null or already disposed handles, so it can run before any request exists.
     */
    private static void dispose(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    @Override
    public void unsubscribe() {
        // Cancels the detail and comment requests; like and comment posts are not tracked and keep
        // running.
        dispose(mDetailDisposable);
        dispose(mCommentDisposable);
    }
}
