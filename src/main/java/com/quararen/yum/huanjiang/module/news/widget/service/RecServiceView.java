/*
 * Shows one category's recommended services as a grid built from plain LinearLayouts.
 * requestService may first draw a stored list, then fetches from the service API, storing and
 * redrawing each answer with code 1. show removes all views and rebuilds every row from scratch,
 * so each call fully replaces what was drawn. The view starts hidden and stays hidden while the
 * list is empty.
 */
package com.quararen.yum.huanjiang.module.news.widget.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.ServiceBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.utils.CacheManager;
import com.quararen.yum.huanjiang.utils.StringUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Recommended services of one category as rows of four icons; a tap opens the service. Hidden
 * while there is nothing to show.
 */
public class RecServiceView extends LinearLayout {

    private static final int COLUMNS = 4;
    private final int mCategoryId;
    private Disposable mDisposable;

    public RecServiceView(Context context, int categoryId) {
        super(context);
        mCategoryId = categoryId;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Loads the services; with useCache the last stored list shows while the request runs. */
    public void requestService(boolean useCache) {
        // One cache entry per category, so views for different categories do not overwrite each
        // other's stored list.
        final String cacheKey = "rec_service_" + mCategoryId;
        if (useCache) {
            ServiceBean cache = CacheManager.readFromJson(getContext(), cacheKey, ServiceBean.class);
            if (cache != null) {
                show(cache.getData());
            }
        }
        // An earlier request still in flight is dropped, so its late answer cannot replace a newer
        // one.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = Network.getServiceApi().getRecService(mCategoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServiceBean>() {
                    @Override
                    public void accept(ServiceBean bean) throws Exception {
                        // Only answers with code 1 are stored and shown; other codes leave the
                        // current content untouched.
                        if (bean != null && bean.getCode() == 1) {
                            CacheManager.saveToJson(getContext(), cacheKey, bean);
                            show(bean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // keeps what is showing (cached list or nothing)
                    }
                });
    }

    private void show(List<ServiceBean.DataBean> items) {
        removeAllViews();
        int count = items == null ? 0 : items.size();
        setVisibility(count == 0 ? GONE : VISIBLE);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at every fourth item: items 0, 4 and 8 each open a row.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final ServiceBean.DataBean item = items.get(i);
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.widget_rec_service_item, row, false);
            ((TextView) cell.findViewById(R.id.tv_service_name)).setText(item.getName());
            Glide.with(getContext()).load(StringUtils.fullUrl(item.getImage())).fitCenter()
                    .error(R.drawable.widget_image_error).placeholder(R.color.widget_placeholder)
                    .into((ImageView) cell.findViewById(R.id.iv_service_icon));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceBean.enterService(getContext(), item);
                }
            });
            // Zero width with weight 1 splits the row evenly among its cells.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // blank cells keep the last row's icons a quarter wide each
        for (int i = count % COLUMNS; i > 0 && i < COLUMNS; i++) {
            // count % COLUMNS items sit in the last row, so 4 minus that many blanks are added.
            // For example, 6 items leave 2 in the last row and get 2 blanks, while 8 items need
            // none because the loop skips a remainder of 0.
            row.addView(new View(getContext()), new LayoutParams(0, 1, 1f));
        }
    }
}
