/*
 * Loads a paged news list for one column and shows a cached first page straight away. Each fresh
 * first page is stored under a key built from the column id. The first page also feeds the list's
 * header: banner images go to the banner, and when the header reports extra type 1 the first item
 * moves out of the list into the header's recommended top slot. mPage is shared by refresh and
 * load-more, and one disposable keeps a single list request live. A separate scroll listener posts
 * the RecyclerView's scroll state through EventBus.
 */
package com.quararen.yum.huanjiang.module.news.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.event.RecycleScrollStateEvent;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.banner.HeaderView;
import com.quararen.yum.huanjiang.module.banner.NewsHeaderView;
import com.quararen.yum.huanjiang.module.news.contract.NewsContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class NewsPresenter implements NewsContract.Presenter {

    /**
     * Prefix of the cache key. The column id is appended, so each column has its own entry.
     */
    private static final String CACHE_NAME = "article_list_";
    private static final int PAGE_SIZE = 20;
    private Disposable mDisposable;
    private final NewsContract.View mView;
    /**
     * Next page to request. A value of 1 makes setNewData treat the response as the first page.
     */
    private int mPage;
    private String columnid;


    public NewsPresenter(NewsContract.View view, String columnid) {
        mView = view;
        mPage = 1;
        this.columnid = columnid;
        view.setPresenter(this);
    }


    @Override
    public void loadCache() {
        NewsItem listBean = CacheManager
                .readFromJson(BaseApplication.getInstance(), CACHE_NAME + columnid, NewsItem.class);
        // With no cache for this column nothing is shown and loading is not completed here.
        if (listBean == null) {
            return;
        }

        // Header work runs only when the view has a header and the cached item has a banner list.
        if (mView.getHeaderView() != null) {
            if (listBean.getHeadimg() == null) {
                //TODO：没有广告时关闭广告区域
            } else {
                // A non-empty banner list is handed to the header and its banner layout is made
                // visible.
                if (listBean.getHeadimg().size() > 0) {
                    ((HeaderView)mView.getHeaderView()).requestBanner(listBean.getHeadimg());
                    mView.getHeaderView().findViewById(R.id.banner_layout).setVisibility(View.VISIBLE);
                } else{
                    // An empty banner list shrinks the header root to 1 pixel high, but only for a
                    // NewsHeaderView.
                    if(mView.getHeaderView() instanceof NewsHeaderView){
                        mView.getHeaderView().findViewById(R.id.root_layout).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                1));
                    }
                }
                //推荐的头条一项
                if(((NewsHeaderView)mView.getHeaderView()).getExtraType() == 1 && listBean.getData().size()>0){
                    ((NewsHeaderView)mView.getHeaderView()).setRecTop(listBean.getData().get(0));
                    // Removing the item keeps it from appearing both in the header and as the
                    // first row.
                    listBean.getData().remove(0);
                }
            }
        }
        // The cached list is shown as a refresh, and onComplete ends the loading state.
        mView.onRefreshSuccess(listBean.getData());
        mView.onComplete();
    }

    /**
     * Shared by refresh and load-more; setNewData tells them apart by mPage.
     */
    Consumer<NewsItem> newsItemConsumer = new Consumer<NewsItem>() {
        @Override
        public void accept(NewsItem listBean) throws Exception {
            setNewData(listBean);
        }
    };


    private void setNewData(NewsItem listBean) {
        // A null or non-1 response shows "no more" and leaves mPage unchanged.
        if (listBean == null || listBean.getCode() != 1) {
            mView.showNotMore();
        } else {

            // Header and banner are updated only for the first page, using the same rules as
            // loadCache.
            if (mPage == 1 && mView.getHeaderView() != null) {
                if (listBean.getHeadimg() == null) {
                    //TODO：没有广告时关闭广告区域
                } else {
                    if (listBean.getHeadimg().size() > 0) {
                        ((HeaderView)mView.getHeaderView()).requestBanner(listBean.getHeadimg());
                        mView.getHeaderView().findViewById(R.id.banner_layout).setVisibility(View.VISIBLE);
                    } else{
                        if(mView.getHeaderView() instanceof NewsHeaderView){
                            mView.getHeaderView().findViewById(R.id.root_layout).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    1));
                        }
                    }
                    //推荐的头条一项
                    if(((NewsHeaderView)mView.getHeaderView()).getExtraType() == 1 && listBean.getData().size()>0){
                        ((NewsHeaderView)mView.getHeaderView()).setRecTop(listBean.getData().get(0));
                        listBean.getData().remove(0);
                    }
                }
            }

            // Only page 1 is saved, replacing this column's cache entry; later pages are appended
            // and not cached.
            if (mPage == 1) {
                CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME + columnid,
                        listBean);
                mView.onRefreshSuccess(listBean.getData());
            } else {
                mView.onLoadMoreSuccess(listBean.getData());
            }
            // An empty page marks the end of the list, but mPage still advances.
            if (listBean.getData().size() == 0) {
                mView.showNotMore();
            }
            // For example, after refresh loads page 1 this becomes 2, so the next onLoadMore asks
            // for page 2.
            mPage++;
        }
        mView.onComplete();

    }

    /**
     * A failure ends loading as "no more" and leaves mPage unchanged, so a retry asks for the same
     * page.
     */
    Consumer<Throwable> throwableConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            mView.showNotMore();
            mView.onComplete();
        }
    };


    @Override
    public void onRefreshing() {
        // The reset must come before the request so that the response takes the first-page path in
        // setNewData.
        mPage = 1;
        // Cancels a running refresh or load-more so that its late result cannot reach setNewData
        // after the reset.
        unsubscribe();
        mDisposable = Network.getNewsApi().getNews(columnid, mPage, PAGE_SIZE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(newsItemConsumer, throwableConsumer);
    }


    @Override
    public void onLoadMore() {
        // Requests whatever page the last successful response left in mPage.
        unsubscribe();
        mDisposable = Network.getNewsApi().getNews(columnid, mPage, PAGE_SIZE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(newsItemConsumer, throwableConsumer);
    }


    private int oldStatus = 0;
    RecycleScrollStateEvent recycleScrollStateEvent = new RecycleScrollStateEvent();

    /**
     * 为RecycleView设置滑动状态监听器，并通过EventBus发送滑动状态
     */
    public void sendScrollStatus(RecyclerView recyclerView) {
        // The same event object is reused for every post, and its status is overwritten with each
        // new scroll state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recycleScrollStateEvent != null) {
                    recycleScrollStateEvent.setStatus(newState);
                }
                EventBus.getDefault().post(recycleScrollStateEvent);
            }
        });
    }


    boolean mIsExit = false;

    @Override
    public void unsubscribe() {
        // Skips a disposable that is null (no request yet) or already disposed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

}
