/*
 * Lists the pages of one newspaper issue, with each page followed by its articles, in a single
 * RecyclerView. initData fetches the issue by the "id" extra and flattens the reply into mRows.
 * The page row comes first and then that page's articles, so pages and articles share one list
 * that PaperAdapter reads directly. The EmptyLayout reports loading, no data or network error, and
 * a tap on it retries. Tapping an article row opens BaokanNewsActivity for that article.
 */
package com.quararen.yum.huanjiang.module.baokan.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.entities.BaokanLayoutBean;
import com.quararen.yum.huanjiang.network.Network;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The pages of one newspaper issue: each page's title and picture followed by its articles; a
 * tap on an article opens it.
 */
public class BaokanPaperActivity extends BackActivity {
    /**
     * Holds BaokanLayoutBean.DataBean page rows and BaokanLayoutBean.NewsBean article rows in
     * display order; the adapter tells them apart by their class.
     */
    private final List<Object> mRows = new ArrayList<>();
    /**
     * Covers the list while loading and on failure.
     */
    private EmptyLayout mEmptyLayout;
    /**
     * Cancelled in onDestroy.
     */
    private Disposable mDisposable;

    /**
     * "id" picks the issue to load; "title" becomes the screen title.
     */
    public static void show(Context context, int id, String title) {
        Intent intent = new Intent(context, BaokanPaperActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_baokan_paper;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle(getIntent().getStringExtra("title"));
        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_error);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives; it shows nothing until mRows is filled
        // and notifyDataSetChanged runs.
        recyclerView.setAdapter(new PaperAdapter());
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only when no load is in progress.
                if (mEmptyLayout.getErrorState() != EmptyLayout.NETWORK_LOADING) initData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The adapter set in initWidget is fetched once here and captured for the callback, so
        // initWidget must run before initData.
        final RecyclerView.Adapter adapter = ((RecyclerView) findViewById(R.id.recyclerView)).getAdapter();
        mDisposable = Network.getBaokanApi().getPaper(getIntent().getIntExtra("id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaokanLayoutBean>() {
                    @Override
                    public void accept(BaokanLayoutBean bean) throws Exception {
                        // The list is cleared first, so a retry replaces the rows instead of
                        // adding to them, and a bad reply leaves the list empty.
                        mRows.clear();
                        if (bean.getCode() == 1 && bean.getData() != null) {
                            for (BaokanLayoutBean.DataBean page : bean.getData()) {
                                mRows.add(page);
                                // A page without articles still gets its own row. For example,
                                // page A with 2 articles and page B with none give 4 rows: A, two
                                // articles, B.
                                if (page.getNews() != null) mRows.addAll(page.getNews());
                            }
                        }
                        // The adapter is notified before the cover changes, so the rows are in
                        // place when the cover is hidden.
                        adapter.notifyDataSetChanged();
                        // The screen shows no data only when no page at all came back; with even
                        // one page, the list is shown.
                        mEmptyLayout.setErrorType(mRows.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The rows from an earlier good load stay in mRows; only the cover
                        // changes.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Rows are pages (BaokanLayoutBean.DataBean) and articles (BaokanLayoutBean.NewsBean).
     */
    private class PaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Type 0 is a page. Any other object is treated as an article (type 1), matching the
            // cast in onBindViewHolder.
            return mRows.get(position) instanceof BaokanLayoutBean.DataBean ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.item_baokan_page : R.layout.item_baokan_news;
            // The holder keeps no views; onBindViewHolder finds them on each bind, so an anonymous
            // subclass is enough.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = mRows.get(position);
            // Both row layouts must have a tv_title view, because it is found before the row kind
            // is checked.
            TextView title = (TextView) holder.itemView.findViewById(R.id.tv_title);
            if (row instanceof BaokanLayoutBean.DataBean) {
                BaokanLayoutBean.DataBean page = (BaokanLayoutBean.DataBean) row;
                title.setText(page.getTitle());
                // The thumb is turned into a full URL first; the default drawable shows while
                // loading and when loading fails.
                Glide.with(BaokanPaperActivity.this).load(StringUtils.fullUrl(page.getThumb())).fitCenter()
                        .error(R.drawable.bg_image_default).placeholder(R.drawable.bg_image_default)
                        .into((ImageView) holder.itemView.findViewById(R.id.iv_image));
                // Page rows carry no tap action.
                holder.itemView.setOnClickListener(null);
            } else {
                final BaokanLayoutBean.NewsBean news = (BaokanLayoutBean.NewsBean) row;
                title.setText(news.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The article id taken from the row becomes the "id" extra that
                        // BaokanNewsActivity loads.
                        BaokanNewsActivity.show(BaokanPaperActivity.this, news.getId());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
