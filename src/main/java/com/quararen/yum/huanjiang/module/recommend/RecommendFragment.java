/*
 * A recycler-list fragment that shows the recommended news of one column and is driven by
 * RecPresenter through RecContract. newInstance stores the column id in the arguments and
 * initBundle reads it back. initWidget then builds the presenter with that id and replays the
 * cached list. A NewsHeaderView sits above the list and receives banners and the top item from the
 * presenter. Item clicks open the news and mark it as read, and pausing or destroying the fragment
 * pauses or stops the adapter's current video.
 */
package com.quararen.yum.huanjiang.module.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.app.OnTabReselectListener;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.BaseRecyclerFragment;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.banner.HeaderView;
import com.quararen.yum.huanjiang.module.banner.NewsHeaderView;
import com.quararen.yum.huanjiang.module.video.FragmentLifecycle;
import com.quararen.yum.huanjiang.utils.SPUtils;

public class RecommendFragment extends BaseRecyclerFragment<RecContract.Presenter, NewsItem.DataBean>
        implements RecContract.View, FragmentLifecycle, OnTabReselectListener {
    /**
     * Argument key shared by newInstance and initBundle.
     */
    private static final String ARG_COLUMN_ID = "param1";
    /**
     * Read-state store for the "sub_list" group; items are recorded under "article_" plus their
     * id.
     */
    private BaseApplication.ReadState mReadState;


    private HeaderView mHeaderView;
    private String columnid;
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        columnid=bundle.getString(ARG_COLUMN_ID);
    }

    public static RecommendFragment newInstance(String columnid) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_ID, columnid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter<NewsItem.DataBean> getAdapter() {
        // Reads a boolean preference, defaulting to false, when the adapter is built, and passes
        // it to the adapter along with the value 3.
        boolean isSaveFlowMode = (boolean) SPUtils.get(getContext(), "\u7701\u6d41\u91cf\u6a21\u5f0f", false);
        return new RecNewsItemAdapter(mContext, 3, isSaveFlowMode);
    }

    @Override
    protected void initHeader() {
        // RecPresenter casts this header to both HeaderView and NewsHeaderView, so it has to
        // remain a NewsHeaderView.
        mHeaderView = new NewsHeaderView(getActivity(), getImgLoader(), 1);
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
    protected void initWidget(View view) {
        // Built ahead of super.initWidget so the presenter already exists during the base setup.
        mPresenter = new RecPresenter(this,columnid);
        super.initWidget(view);
        mReadState = BaseApplication.getReadState("sub_list");
        if (mPresenter != null) {
            // Shows the cached first page straight away, before any network refresh.
            mPresenter.loadCache();
        }
        mRefreshLayout.setBottomCount(2);

    }

    @Override
    protected void onItemClick(NewsItem.DataBean item, int position) {
        NewsItem.enterNews(getContext(), item);
        // Records the item as read and redraws its row so the read state appears.
        mReadState.put("article_" + item.getId());
        mAdapter.updateItem(position);
    }

    @Override
    public void onRefreshing() {
        // Besides the list refresh, the header refreshes its own content through refreshService.
        super.onRefreshing();
        ((NewsHeaderView) mHeaderView).refreshService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            ((RecNewsItemAdapter) mAdapter).stopCurVideoView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle pause; the video is also paused on tab-switch pauses in onFragmentPause.
        if (mAdapter != null) {
            ((RecNewsItemAdapter) mAdapter).pauseCurVideoView(true);
        }
    }

    @Override
    public void onFragmentPause() {
        // FragmentLifecycle pause, used when the fragment is hidden without an Android onPause.
        if (mAdapter != null) {
            ((RecNewsItemAdapter) mAdapter).pauseCurVideoView(true);
        }
    }

    @Override
    public void onTabReselect(Handler handler) {
        // Does nothing until both the list and the presenter exist.
        if (mRecyclerView != null && mPresenter != null) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.setRefreshing(true);
            // Empty message 0 is sent before onRefreshing is called and message 1 after it.
            handler.sendEmptyMessage(0);
            onRefreshing();
            handler.sendEmptyMessage(1);
        }
    }
}
