/*
 * Shows a video column as a refreshable list whose only header, a RecServiceView, appears just for
 * column "209". The column id comes through the arguments, and initWidget builds a NewsPresenter
 * for it and loads its cache. Every header-related method checks isShowHeader first.
 * VideoItemAdapter holds the current video, which is paused on pause and stopped on destroy;
 * tapping an item opens it and marks it read.
 */
package com.quararen.yum.huanjiang.module.news.fragments;

import android.os.Bundle;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.BaseRecyclerFragment;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.news.adapter.VideoItemAdapter;
import com.quararen.yum.huanjiang.module.news.contract.NewsContract;
import com.quararen.yum.huanjiang.module.news.presenter.NewsPresenter;
import com.quararen.yum.huanjiang.module.news.widget.service.RecServiceView;
import com.quararen.yum.huanjiang.module.video.FragmentLifecycle;
import com.quararen.yum.huanjiang.utils.SPUtils;

/**
 * 视频列表
 */

public class VideoListFragment extends BaseRecyclerFragment<NewsContract.Presenter, NewsItem.DataBean>
        implements NewsContract.View, FragmentLifecycle {
    private static final String ARG_COLUMN_ID = "param1";

    private String mColumnId;

    private RecServiceView mHeaderView;

    private BaseApplication.ReadState mReadState;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mColumnId = bundle.getString(ARG_COLUMN_ID);
    }

    public static VideoListFragment newInstance(String columnid) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_ID, columnid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWidget(View rootView) {
        // mColumnId is the column id read in initBundle. The presenter is set before the base
        // initialization runs.
        mPresenter = new NewsPresenter(this, mColumnId);
        super.initWidget(rootView);

        mReadState = BaseApplication.getReadState("sub_list");

        if (mPresenter != null) {
            mPresenter.loadCache();
        }
        mRefreshLayout.setBottomCount(2);
    }

    /**
     * The single switch for the header: true only when the column id is exactly "209". A null id
     * gives false because equals is called on the literal.
     */
    private boolean isShowHeader() {
        return "209".equals(mColumnId);
    }

    /**
     * When the header is shown, refresh also makes it re-request its service data with false as
     * the argument; the null check skips this when the header was not created.
     */
    @Override
    public void onRefreshing() {
        super.onRefreshing();
        if (isShowHeader() && mHeaderView != null) {
            mHeaderView.requestService(false);
        }
    }

    /**
     * The adapter gets 3 when the header is shown and 2 otherwise, e.g. column "209" gives 3 and
     * "210" gives 2.
     */
    @Override
    protected BaseRecyclerAdapter<NewsItem.DataBean> getAdapter() {
        boolean isSaveFlowMode = (Boolean) SPUtils.get(getContext(), "\u7701\u6d41\u91cf\u6a21\u5f0f", false);
        if (isShowHeader()) {
            return new VideoItemAdapter(mContext, 3, isSaveFlowMode);
        }
        return new VideoItemAdapter(mContext, 2, isSaveFlowMode);
    }

    /**
     * For any other column mHeaderView stays null, so getHeaderView returns null and
     * hokeSetHeaderView attaches nothing.
     */
    @Override
    protected void initHeader() {
        if (isShowHeader()) {
            mHeaderView = new RecServiceView(getActivity(), 31);
        }
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void hokeSetHeaderView() {
        if (isShowHeader()) {
            mAdapter.setHeaderView(mHeaderView);
        }
    }

    /**
     * Records "article_" plus the item's id as read after opening it, then refreshes only that
     * row.
     */
    @Override
    protected void onItemClick(NewsItem.DataBean body, int position) {
        NewsItem.enterNews(getContext(), body);
        mReadState.put("article_" + body.getId());
        mAdapter.updateItem(position);
    }

    /**
     * The VideoItemAdapter cast holds because both branches of getAdapter build one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            ((VideoItemAdapter) mAdapter).stopCurVideoView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            ((VideoItemAdapter) mAdapter).pauseCurVideoView(true);
        }
    }

    @Override
    public void onFragmentPause() {
        if (mAdapter != null) {
            ((VideoItemAdapter) mAdapter).pauseCurVideoView(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_common;
    }
}
