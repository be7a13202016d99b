/*
 * Shows one newspaper article whose id comes from the launching intent. initData asks the
 * newspaper API for the article off the main thread and fills the title, author and a WebView on
 * the main thread. The EmptyLayout goes through loading, then either hidden, no data or network
 * error. Tapping the EmptyLayout retries the request. The request is disposed in onDestroy.
 */
package com.quararen.yum.huanjiang.module.baokan.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.entities.BaokanNewsBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One newspaper article: title, author and the HTML content.
 */
public class BaokanNewsActivity extends BackActivity {
    /**
     * Covers the article while it loads and on failure; its error state also decides whether a tap
     * retries.
     */
    private EmptyLayout mEmptyLayout;
    /**
     * Handle of the running detail request, kept so onDestroy can cancel it.
     */
    private Disposable mDisposable;

    /**
     * The id travels as the "id" extra; initData reads it back with 0 as the default when it is
     * missing.
     */
    public static void show(Context context, int id) {
        Intent intent = new Intent(context, BaokanNewsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_baokan_news;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle(R.string.baokan_title);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_error);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when no request is running, so repeated taps during loading do not
                // start parallel requests.
                if (mEmptyLayout.getErrorState() != EmptyLayout.NETWORK_LOADING) initData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Each call replaces mDisposable with the new request; only the latest one is cancelled in
        // onDestroy.
        mDisposable = Network.getBaokanApi().getNewsDetail(getIntent().getIntExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaokanNewsBean>() {
                    @Override
                    public void accept(BaokanNewsBean bean) throws Exception {
                        BaokanNewsBean.DataBean data = bean.getData();
                        // A reply with a code other than 1, or without data, counts as empty
                        // rather than as a network error.
                        if (bean.getCode() != 1 || data == null) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            return;
                        }
                        ((TextView) findViewById(R.id.tv_title)).setText(data.getTitle());
                        ((TextView) findViewById(R.id.tv_author)).setText(data.getAuthor());
                        ((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(Network.YUM_ROOT_URL,
                                data.getContent(), "text/html", "utf-8", null);
                        // The cover is hidden only after the title, author and HTML have been set,
                        // so a half-filled page never shows.
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the callbacks from touching views of a destroyed activity.
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroy();
    }
}
