/*
 * Shows a header banner of hot news items fetched from the news API. init runs the base header
 * setup and then starts the request. A reply with code 1 and a nonempty list goes to setBanners;
 * an empty list, any other code, a null reply or an error hides the whole view instead.
 * instantiateItem builds one ViewNewsBanner per pager position from the inherited mBanners list,
 * and onItemClick opens the tapped item. One Disposable holds the request in flight and is
 * disposed before each new request and by unsubscribe.
 */
package com.quararen.yum.huanjiang.module.news.widget;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.banner.HeaderView;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.widget.ViewNewsBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HotNewsView extends HeaderView {
    private Disposable mDisposable;

    public HotNewsView(Context context, RequestManager manager) {
        super(context, manager, 0);
    }

    @Override
    protected View instantiateItem(int position) {
        final ViewNewsBanner viewNewsBanner = new ViewNewsBanner(getContext());
        // With no banners yet, an empty banner page is returned, which also keeps the modulo below
        // from dividing by zero.
        if (mBanners.size() == 0) {
            return viewNewsBanner;
        }
        // Positions past the list wrap around: with 3 banners, position 7 gives index 1.
        int index = position % mBanners.size();
        // A negative position gives a negative remainder in Java (-1 % 3 is -1), so the range
        // check skips initData and an empty page is returned.
        if (index >= 0 && index < mBanners.size()) {
            viewNewsBanner.initData(mImageLoader, mBanners.get(index));
        }
        return viewNewsBanner;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recommend_hot;
    }

    @Override
    protected void init(final Context context) {
        super.init(context);
        // Runs after super.init so the base header is fully set up before any reply can reach
        // setBanners.
        requestHotNews();
    }

    public void requestHotNews() {
        // Disposing an earlier request means only the latest reply can change the banners or
        // visibility.
        unsubscribe();

        // The request runs on the io scheduler and results come back on the main thread because
        // the callbacks change views.
        mDisposable = Network.getNewsApi()
                .getHotNews("60", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Consumer<NewsItem>() {
                    @Override
                    public void accept(NewsItem newsItem) throws Exception {
                        if (newsItem != null && newsItem.getCode() == 1) {
                            if (newsItem.getData().size()>0){
                                setBanners(newsItem.getData());
                            }else {
                                setVisibility(GONE);
                            }

                        }else {
                            setVisibility(GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request also hides the header, so no blank banner area is left.
                        setVisibility(GONE);
                    }
                });
    }


    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onItemClick(int position) {
        final NewsItem.DataBean dataBean = mBanners.get(position);
        // Null entries are ignored; otherwise NewsItem.enterNews opens the item with this view's
        // context.
        if (dataBean != null) {
            NewsItem.enterNews(getContext(), dataBean);
        }
    }
}
