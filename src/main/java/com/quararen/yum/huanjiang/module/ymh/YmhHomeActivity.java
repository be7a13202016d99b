/*
 * Opens a media account's home page for the id passed in the "id" extra, which reads as 0 when the
 * extra is missing. initData starts two independent requests: one fills the header views with the
 * account's picture, name and introduction, and the other reads the account's categories and
 * places a YmhNewsFragment for the first one in fl_content. Only the category request drives the
 * empty layout; a failed info request shows only a toast. Both subscriptions share one
 * CompositeDisposable that onDestroy disposes.
 */
package com.quararen.yum.huanjiang.module.ymh;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.entities.YmhInfoBean;
import com.quararen.yum.huanjiang.model.entities.YmhNewsCateBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Home of a media account ("云媒号"): its picture, name and introduction above the news of its
 * first column.
 */
public class YmhHomeActivity extends BackActivity {
    /**
     * Holds both requests so onDestroy can cancel them before their callbacks touch the views.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private int mId;

    public static void show(Context context, int id) {
        Intent intent = new Intent(context, YmhHomeActivity.class);
        // The key must match the getIntExtra call in initWidget.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ymh_home;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle(R.string.ymh_title);
        mId = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initData() {
        super.initData();
        final EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.lay_error);
        // The loading state stays until the category request answers.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mDisposables.add(Network.getYmh2Api().getInfo(mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<YmhInfoBean>() {
                    @Override
                    public void accept(YmhInfoBean bean) throws Exception {
                        YmhInfoBean.DataBean info = bean.getData();
                        // For any code other than 1, or no data, the header keeps its layout
                        // defaults and no error is shown.
                        if (bean.getCode() != 1 || info == null) return;
                        ((TextView) findViewById(R.id.tv_name)).setText(info.getNickname());
                        ((TextView) findViewById(R.id.tv_desc)).setText(info.getIntroduce());
                        // The face path goes through StringUtils.fullUrl; both the placeholder and
                        // the error image are the default image.
                        Glide.with(YmhHomeActivity.this).load(StringUtils.fullUrl(info.getFace())).fitCenter()
                                .error(R.drawable.bg_image_default).placeholder(R.drawable.bg_image_default)
                                .into((ImageView) findViewById(R.id.iv_avatar));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only a toast; the empty layout still follows the category request.
                        showToast(getString(R.string.tip_network_error));
                    }
                }));
        mDisposables.add(Network.getYmh2Api().getNewsCategory(mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<YmhNewsCateBean>() {
                    @Override
                    public void accept(YmhNewsCateBean bean) throws Exception {
                        // Only the first category's column is used; any others are ignored.
                        if (bean.getCode() == 1 && bean.getData() != null && !bean.getData().isEmpty()) {
                            // The layout is hidden before the fragment is added to fl_content.
                            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            addFragment(R.id.fl_content, YmhNewsFragment.newInstance(mId, bean.getData().get(0).getColumnid()));
                        } else {
                            // An empty or failed category list shows the no-data layout.
                            emptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests before the activity is torn down.
        mDisposables.dispose();
        super.onDestroy();
    }
}
