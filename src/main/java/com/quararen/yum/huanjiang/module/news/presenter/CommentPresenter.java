/*
 * Loads the comments of one article page by page and sends favourite toggles and new comments to
 * the news API. Each call builds an RxJava chain that runs on the io scheduler and delivers on the
 * Android main thread. Comment paging shares mPage and a single Disposable: onRefreshing resets to
 * page 1, onLoadMore reuses the page left by the last success, and each new comment request first
 * disposes the one still running. The view gets list, end-of-data and completion callbacks, while
 * the action view gets favourite and comment results.
 */
package com.quararen.yum.huanjiang.module.news.presenter;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.NewsDetail;
import com.quararen.yum.huanjiang.module.news.contract.CommentContract;
import com.quararen.yum.huanjiang.network.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CommentPresenter implements CommentContract.Presenter {
    private static final int PAGE_SIZE = 20;
    /**
     * Holds only the latest comment request; unsubscribeComment disposes it before another starts
     * and when unsubscribe is called.
     */
    private Disposable mCommentDisposable;

    /**
     * Next page to request. Example: onRefreshing asks for page 1 and a success moves it to 2, so
     * the next onLoadMore asks for page 2 and a further success moves it to 3; a failed or
     * rejected load leaves it unchanged.
     */
    private int mPage;

    private final CommentContract.View mView;
    private final CommentContract.Action mActionView;
    private final NewsDetail.DataBean mArticle;

    public CommentPresenter(CommentContract.View view, CommentContract.Action actionView, NewsDetail.DataBean article) {
        this.mView = view;
        mArticle = article;
        this.mActionView = actionView;
        // The presenter registers itself with the view as part of construction.
        view.setPresenter(this);
    }

    @Override
    public void favReverse(int id,int type) {
        Network.getNewsApi()
                .onFavReverse(id,type,"363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        // Only code 1 is acted on; other codes produce neither a callback nor a
                        // toast.
                        if (baseBean.getCode() == 1) {
                            // The data arrives untyped, so it is read through its string form as a
                            // double and truncated: "1.0" becomes 1 and passes true, and any other
                            // value passes false.
                            int favState =new Double(baseBean.getData().toString()).intValue();
                            mActionView.showFavReverseSuccess(favState==1);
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
    public void addComment(int id, int type, String content, int parentId) {
        Network.getNewsApi()
                .onComment(id,type,content,parentId,"363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean result) throws Exception {
                        // The result goes to both views without its code being checked.
                        mView.showCommentSuccess(result);
                        mActionView.showCommentSuccess(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BaseApplication.showToast("请求数据发生异常");
                    }
                });
    }


    Consumer<CommentModel> mCommentRefreshConsumer = new Consumer<CommentModel>() {
        @Override
        public void accept(CommentModel body) throws Exception {
            // A null body or a code other than 1 ends paging without touching mPage; an empty page
            // is still delivered before showNotMore. In every case onComplete runs last.
            if (body != null&&body.getCode()==1) {
                List<CommentModel.DataBean> list = body.getData();
                mPage ++;
                mView.onRefreshSuccess(list);
                if (list.size() == 0) {//没有更多数据了
                    mView.showNotMore();
                }
            } else {
                mView.showNotMore();
            }
            mView.onComplete();
        }
    };

    /**
     * Shared by refresh and load more: any failure ends paging and then completes.
     */
    Consumer<Throwable> mCommentThrowable = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            mView.showNotMore();
            mView.onComplete();
        }
    };

    Consumer<CommentModel> mCommentMoreConsumer = new Consumer<CommentModel>() {
        @Override
        public void accept(CommentModel body) throws Exception {
            // Same rules as the refresh handler, but the page is appended through
            // onLoadMoreSuccess.
            if (body != null&&body.getCode()==1) {
                List<CommentModel.DataBean> list = body.getData();
                mPage ++;
                mView.onLoadMoreSuccess(list);
                if (list.size() == 0) {//没有更多数据了
                    mView.showNotMore();
                }
            } else {
                mView.showNotMore();
            }
            mView.onComplete();
        }
    };


    @Override
    public void onRefreshing() {
        // Disposing the earlier request first keeps a slower previous load from delivering after
        // this one.
        unsubscribeComment();
        mPage = 1;
        mCommentDisposable = Network.getNewsApi()
                .getNewsComments(mArticle.getId(),1, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mCommentRefreshConsumer, mCommentThrowable);
    }

    @Override
    public void onLoadMore() {
        // No reset here: mPage already points at the page after the last successful load.
        unsubscribeComment();
        mCommentDisposable = Network
                .getNewsApi()
                .getNewsComments(mArticle.getId(),1, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mCommentMoreConsumer, mCommentThrowable);
    }



    @Override
    public void unsubscribe() {
        unsubscribeComment();
    }

    private void unsubscribeComment() {
        if (mCommentDisposable != null && !mCommentDisposable.isDisposed()) {
            mCommentDisposable.dispose();
        }
    }
}
