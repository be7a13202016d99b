/*
 * Loads a paged list of hot news for one column id and passes it to the view. The first page is
 * also cached to disk, and its first item is split off into the header. loadCache replays the
 * saved first page from CacheManager. onRefreshing and onLoadMore fetch a page on an IO thread and
 * hand the result, on the main thread, to setNewData or to the error consumer. mPage is shared
 * between these: a refresh resets it to 1 and each successful response advances it. Only one
 * request is live at a time, since every fetch first disposes the previous one.
 */
package com.quararen.yum.huanjiang.module.recommend;

import android.view.View;
import android.widget.RelativeLayout;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.banner.HeaderView;
import com.quararen.yum.huanjiang.module.banner.NewsHeaderView;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RecPresenter implements RecContract.Presenter {
    /**
     * Prefix of the cache key; the column id is appended so each column keeps its own cached first
     * page.
     */
    private static final String CACHE_NAME = "hot_article_list_";

    /**
     * Handle to the request in flight; replaced on every fetch and disposed by unsubscribe.
     */
    private Disposable mDisposable;
    private final RecContract.View mView;
    /**
     * Next page to request, starting at 1; after a successful refresh it is 2, and after two more
     * successful load-mores it is 4.
     */
    private int mPage;
    private String columnid;

    public RecPresenter(RecContract.View view,String columnid) {
        mView = view;
        mPage = 1;
        this.columnid=columnid;
        // The presenter registers itself with the view while being constructed, so the view holds
        // it as soon as this object exists.
        view.setPresenter(this);
    }

    @Override
    public void loadCache() {
        // A null result means nothing has been saved for this column yet, and the view is left
        // untouched.
        NewsItem cache = CacheManager.readFromJson(BaseApplication.getInstance(), CACHE_NAME + columnid, NewsItem.class);
        if (cache != null) {
            if (mView.getHeaderView() != null) {
                if (cache.getHeadimg()!=null) {
                    // With banner images the header shows the banner; with an empty image list, a
                    // NewsHeaderView's root layout is shrunk to 1 pixel high so the header takes
                    // almost no space.
                    if (cache.getHeadimg().size() > 0) {
                        ((HeaderView)mView.getHeaderView()).requestBanner(cache.getHeadimg());
                        mView.getHeaderView().findViewById(R.id.banner_layout).setVisibility(View.VISIBLE);
                    } else {
                        if (mView.getHeaderView() instanceof NewsHeaderView) {
                            mView.getHeaderView().findViewById(R.id.root_layout).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
                        }
                    }
                    // The first item moves to the header's top slot and is removed from the list
                    // so it is not shown twice; this only happens when the header and headimg are
                    // present, otherwise the full list goes to the view.
                    if (cache.getData().size()>0){
                        ((NewsHeaderView)mView.getHeaderView()).setRecTop(cache.getData().get(0));
                        cache.getData().remove(0);
                    }
                }
            }
            // mPage is left unchanged here, so the next network refresh still asks for page 1.
            mView.onRefreshSuccess(cache.getData());
            mView.onComplete();
        }
    }

    /**
     * Shared success handler for refresh and load-more; setNewData tells them apart by mPage.
     */
    Consumer<NewsItem> newsItemConsumer = new Consumer<NewsItem>() {
        @Override
        public void accept(NewsItem newsItem) throws Exception {
            setNewData(newsItem);
        }
    };

    /**
     * Errors end the list and stop the loading indicator without advancing mPage, so a later
     * load-more asks for the same page again.
     */
    Consumer<Throwable> throwableConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            mView.showNotMore();
            mView.onComplete();
        }
    };

    /**
     * 设置最新数据
     *
     */
    private void setNewData(NewsItem newsItem) {
        // Only a non-null response with code 1 counts as success; any other response ends the list
        // the same way an error does.
        if (newsItem!=null&&newsItem.getCode() == 1) {
            if (mPage == 1) {
                // Cached whole, before the first item moves to the header: loadCache moves it again.
                CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME  + columnid, newsItem);
                // Same header handling as loadCache: banner or collapsed header, then the first
                // item moved to the header top.
                if (mView.getHeaderView() != null&&newsItem.getHeadimg()!=null) {
                    if (newsItem.getHeadimg().size() > 0) {
                        ((HeaderView)mView.getHeaderView()).requestBanner(newsItem.getHeadimg());
                        mView.getHeaderView().findViewById(R.id.banner_layout).setVisibility(View.VISIBLE);
                    } else {
                        if (mView.getHeaderView() instanceof NewsHeaderView) {
                            mView.getHeaderView().findViewById(R.id.root_layout).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
                        }
                    }
                    if (newsItem.getData().size() > 0) {
                        ((NewsHeaderView)mView.getHeaderView()).setRecTop(newsItem.getData().get(0));
                        newsItem.getData().remove(0);
                    }

                }
            }
            // mPage still holds the page just fetched, so 1 means a refresh result and any higher
            // value means an appended page.
            if (mPage == 1) {
                mView.onRefreshSuccess(newsItem.getData());
            } else {
                mView.onLoadMoreSuccess(newsItem.getData());
            }
            // An empty page ends the list but mPage still advances; a first page with a single
            // item also ends up here, because that item has moved to the header.
            if (newsItem.getData().size() == 0) {
                mView.showNotMore();
            }
            mPage++;
        } else {
            mView.showNotMore();
        }
        // Runs on every path so the refresh or load-more indicator is always stopped.
        mView.onComplete();
    }

    @Override
    public void onRefreshing() {
        // Reset before the request so the response is treated as the first page and cached.
        mPage = 1;
        // Cancels a pending load-more, whose result would otherwise arrive after the page counter
        // was reset.
        unsubscribe();
        mDisposable = Network.getNewsApi()
                .getHotNews(columnid,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsItemConsumer, throwableConsumer);
    }

    @Override
    public void onLoadMore() {
        // Requests mPage as it stands, which is the page after the last successful one.
        unsubscribe();
        mDisposable = Network.getNewsApi()
                .getHotNews(columnid,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsItemConsumer, throwableConsumer);
    }

    @Override
    public void unsubscribe() {
        // Does nothing when no request has started or the last one is already disposed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
