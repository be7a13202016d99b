/*
 * Serves one channel's sub-categories to a grid view. loadCache shows the reply saved under
 * CACHE_NAME plus the channel id; onRefreshing fetches it fresh, saves a good reply under that key
 * and shows it. The server sends everything in one reply, so every refresh and every load-more
 * ends with showNotMore and onComplete, success or failure. The constructor registers itself with
 * the view, and unsubscribe cancels the pending request.
 */
package com.quararen.yum.huanjiang.module.channel.presenter;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.model.entities.NewsCateBean;
import com.quararen.yum.huanjiang.module.channel.contract.ChannelGridContract;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Sub-categories of one channel for the grid. The server sends them in one reply (no pages), so a
 * load-more only reports the end of the list.
 */
public class ChannelGridPresenter implements ChannelGridContract.Presenter {
    /**
     * The channel id is appended, so channel 12 uses "channel_grid_12" and each channel keeps its
     * own cache.
     */
    private static final String CACHE_NAME = "channel_grid_";

    private final ChannelGridContract.View mView;
    private final int mChannelId;
    private Disposable mDisposable;

    public ChannelGridPresenter(int channelId, ChannelGridContract.View view) {
        mChannelId = channelId;
        mView = view;
        // Registering here means the view receives the presenter as soon as it is built, before
        // any load.
        mView.setPresenter(this);
    }

    @Override
    public void loadCache() {
        NewsCateBean cache = CacheManager.readFromJson(BaseApplication.getInstance(),
                CACHE_NAME + mChannelId, NewsCateBean.class);
        // No cache shows nothing and leaves the view's refresh state alone; an empty data list
        // still reaches the view.
        if (cache != null && cache.getData() != null) {
            mView.onRefreshSuccess(cache.getData());
            mView.onComplete();
        }
    }

    @Override
    public void onRefreshing() {
        unsubscribe();
        mDisposable = Network.getAllCategoryApi().getNewsCategory(String.valueOf(mChannelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsCateBean>() {
                    @Override
                    public void accept(NewsCateBean bean) throws Exception {
                        if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                            // The whole reply is saved, not only its list, because loadCache reads
                            // it back as a NewsCateBean.
                            CacheManager.saveToJson(BaseApplication.getInstance(), CACHE_NAME + mChannelId, bean);
                            mView.onRefreshSuccess(bean.getData());
                        }
                        // Runs for bad replies too, so the view always leaves its loading state.
                        mView.showNotMore();
                        mView.onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure shows no message; it only ends the refresh like a reply with
                        // nothing new.
                        mView.showNotMore();
                        mView.onComplete();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        mView.showNotMore();
        mView.onComplete();
    }

    @Override
    public void unsubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
