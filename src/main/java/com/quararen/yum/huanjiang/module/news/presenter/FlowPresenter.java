/*
 * Loads pages of news entries for one column id, caches the first page as JSON and sends likes.
 * onRefreshing resets to page 1, while onLoadMore asks for whatever page mPage holds. Both cancel
 * any request still in flight and send results through mConsumer to setListData, which moves mPage
 * forward after each successful response. A network failure and a non-success code both end
 * loading with showNotMore and onComplete.
 */
package com.quararen.yum.huanjiang.module.news.presenter;

import android.widget.TextView;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.news.contract.FlowContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FlowPresenter implements FlowContract.Presenter {
    private static final int PAGE_SIZE = 20;

    /**
     * The column id is appended to this prefix, so column 12 is cached under "flow_list_12".
     */
    private static final String CACHE_NAME = "flow_list_";
    private final FlowContract.View mView;
    private Disposable mDisposable;
    private int mPage;
    private int cid;

    // 失败回调
    Consumer<Throwable> throwableConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            mView.showNotMore();
            mView.onComplete();
        }
    };

    // 发射数据回调
    Consumer<NewsItem> mConsumer = new Consumer<NewsItem>() {
        @Override
        public void accept(NewsItem item) throws Exception {
            setListData(item);
        }
    };

    public FlowPresenter(FlowContract.View view,int cid) {
        mView = view;
        mPage = 1;
        this.cid =cid;
        // Registers itself with the view right away, so the view already holds this presenter when
        // the constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void loadCache() {
        // If nothing is cached yet, nothing happens. Only a successful page-1 load writes the
        // cache.
        NewsItem item = CacheManager.readFromJson(BaseApplication.getInstance(), CACHE_NAME + cid, NewsItem.class);
        if (item != null) {
            mView.onRefreshSuccess(item.getData());
            mView.onComplete();
        }
    }

    private void setListData(NewsItem item) {
        if (item != null&& item.getCode() == 1) {
            // Page 1 replaces the list and overwrites the cache. Later pages are appended and
            // never cached.
            if (mPage == 1) {
                CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME + cid, item);
                mView.onRefreshSuccess(item.getData());
            } else {
                mView.onLoadMoreSuccess(item.getData());
            }

            // An empty page still advances mPage, so a later load-more asks for the page after it.
            if(item.getData().size()==0){
                mView.showNotMore();
            }
            // For example, a refresh fetches page 1 and leaves mPage at 2, so the next onLoadMore
            // fetches page 2.
            mPage++;
        } else {
             mView.showNotMore();
        }
        // Called on every path, so the view always stops its loading state.
        mView.onComplete();
    }

    @Override
    public void onRefreshing() {
        mPage = 1;
        // Cancels any pending load-more, so a late page cannot be appended onto the refreshed
        // list.
        unsubscribe();
        mDisposable = Network.getNewsApi().getNews(""+cid, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mConsumer, throwableConsumer);
    }

    @Override
    public void onLoadMore() {
        unsubscribe();
        // No reset here; this uses the page left by the last successful response.
        mDisposable = Network.getNewsApi().getNews(""+cid, mPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mConsumer, throwableConsumer);

    }

    @Override
    public void onPraise(final TextView view, NewsItem.DataBean bean) {
        // This request is not stored in mDisposable, so unsubscribe does not cancel it. On error,
        // the view is not told.
        Network.getBaoliaoApi().onPraise(bean.getId(),3,"363")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean response) throws Exception {
                        mView.onPraiseSuccess(view,response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
