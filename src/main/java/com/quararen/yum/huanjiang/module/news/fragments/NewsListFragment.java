/*
 * Shows one news column as a refreshable list with a banner header. newInstance stores the column
 * id, position and extra type in the arguments, and initBundle reads them back. initWidget then
 * builds a NewsPresenter for that column, asks it to load its cache and hands it the RecyclerView
 * through sendScrollStatus. Items come from NewsItemAdapter, whose current video is paused on
 * pause and stopped on destroy; tapping an item opens it and marks it read. When extraType is 1,
 * each refresh also reloads two parts of the header, and reselecting the tab scrolls to the top
 * and refreshes.
 */
package com.quararen.yum.huanjiang.module.news.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.app.OnTabReselectListener;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.BaseRecyclerFragment;
import com.quararen.yum.huanjiang.event.BaseEvent;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.banner.HeaderView;
import com.quararen.yum.huanjiang.module.banner.NewsHeaderView;
import com.quararen.yum.huanjiang.module.news.adapter.NewsItemAdapter;
import com.quararen.yum.huanjiang.module.news.contract.NewsContract;
import com.quararen.yum.huanjiang.module.news.presenter.NewsPresenter;
import com.quararen.yum.huanjiang.module.video.FragmentLifecycle;
import com.quararen.yum.huanjiang.utils.SPUtils;

/**
 * 新闻列表
 */
public class NewsListFragment extends BaseRecyclerFragment<NewsContract.Presenter, NewsItem.DataBean>
        implements NewsContract.View, FragmentLifecycle, OnTabReselectListener {
    /**
     * Argument keys shared by newInstance and initBundle; if they ever differ, getString returns
     * null and getInt returns 0 for the missing values.
     */
    private static final String ARG_COLUMN_ID = "param1";
    private static final String ARG_POSITION = "param2";
    private static final String ARG_EXTRA_TYPE = "param3";

    private String columnid;
    private int position;
    private int extraType;

    private HeaderView mHeaderView;
    private BaseApplication.ReadState mReadState;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        columnid = bundle.getString(ARG_COLUMN_ID);
        position = bundle.getInt(ARG_POSITION);
        extraType = bundle.getInt(ARG_EXTRA_TYPE);
    }

    /**
     * Values go into the arguments Bundle so they are still there when the fragment is recreated.
     * columnid is the column id handed to the presenter.
     */
    public static NewsListFragment newInstance(String columnid, int position, int extraType) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_ID, columnid);
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_EXTRA_TYPE, extraType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter<NewsItem.DataBean> getAdapter() {
        // The mode flag is a boolean preference stored under a fixed key, false when it was never
        // set, and it is read again each time an adapter is built.
        boolean isSaveFlowMode = (Boolean) SPUtils.get(getContext(), "\u7701\u6d41\u91cf\u6a21\u5f0f", false);
        return new NewsItemAdapter(mContext, 3, isSaveFlowMode);
    }

    @Override
    protected void initHeader() {
        // extraType is passed through to the header; the same value decides in onRefreshing
        // whether the header reloads.
        mHeaderView = new NewsHeaderView(getActivity(), getImgLoader(), extraType);
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void hokeSetHeaderView() {
        mAdapter.setHeaderView(mHeaderView);
    }

    @Override
    protected void initWidget(View rootView) {
        mPresenter = new NewsPresenter(this, columnid);

        super.initWidget(rootView);

        // The read state is looked up under "sub_list"; onItemClick records article ids into it.
        mReadState = BaseApplication.getReadState("sub_list");

        if (mPresenter != null) {
            mPresenter.loadCache();
        }

        mRefreshLayout.setBottomCount(2);

        ((NewsPresenter) mPresenter).sendScrollStatus(mRecyclerView);
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
    }

    /**
     * Opens the tapped article, records "article_" plus its id (e.g. "article_42") in the read
     * state, then asks the adapter to update only that row.
     */
    @Override
    protected void onItemClick(NewsItem.DataBean body, int position) {
        NewsItem.enterNews(getContext(), body);
        mReadState.put("article_" + body.getId());
        mAdapter.updateItem(position);
    }

    /**
     * The base refresh runs first; the casts below rely on initHeader having created a
     * NewsHeaderView.
     */
    @Override
    public void onRefreshing() {
        super.onRefreshing();
        if (extraType == 1) {
            ((NewsHeaderView) mHeaderView).refreshService();
            ((NewsHeaderView) mHeaderView).refreshHot();
        }
    }

    /**
     * The cast holds because getAdapter always returns a NewsItemAdapter; the null check skips the
     * stop when no adapter was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            ((NewsItemAdapter) mAdapter).stopCurVideoView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            ((NewsItemAdapter) mAdapter).pauseCurVideoView(true);
        }
    }

    /**
     * Same pause as onPause, reached through the FragmentLifecycle callback rather than the
     * Android lifecycle.
     */
    @Override
    public void onFragmentPause() {
        if (mAdapter != null) {
            ((NewsItemAdapter) mAdapter).pauseCurVideoView(true);
        }
    }

    /**
     * Does nothing until both the list and the presenter exist. Otherwise it scrolls to the first
     * row, shows the refresh indicator, and brackets the refresh with messages to the caller's
     * handler: what 0 before onRefreshing and what 1 once it has returned.
     */
    @Override
    public void onTabReselect(Handler handler) {
        if (mRecyclerView != null && mPresenter != null) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.setRefreshing(true);
            handler.sendEmptyMessage(0);
            onRefreshing();
            handler.sendEmptyMessage(1);
        }
    }
}
