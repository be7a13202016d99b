/*
 * Shows one inquiry as a list whose first row is a header with its title, department, reply,
 * pictures and web text, and whose remaining rows are its comments. initWidget builds that header
 * and adapter, then posts the first refresh. The presenter, attached through setPresenter, answers
 * through showGetDetailSuccess, onRefreshSuccess, onLoadMoreSuccess, showNoMore and onComplete,
 * which fill the header and adapter and end the loading states. onDestroy saves the list's scroll
 * offset under the inquiry's id, and onPageFinished restores it once the web text has loaded.
 */
package com.quararen.yum.huanjiang.module.wenzheng.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.model.entities.CommentModel;
import com.quararen.yum.huanjiang.model.entities.WenzhengDetails;
import com.quararen.yum.huanjiang.module.news.adapter.CommentAdapter;
import com.quararen.yum.huanjiang.module.wenzheng.contract.DetailContract;
import com.quararen.yum.huanjiang.utils.CollectionUtil;
import com.quararen.yum.huanjiang.utils.ReadedIndexCacheManager;
import com.quararen.yum.huanjiang.widget.AutoScrollView;
import com.quararen.yum.huanjiang.widget.RecyclerRefreshLayout;
import com.quararen.yum.huanjiang.widget.TweetPicturesLayout;
import com.quararen.yum.huanjiang.widget.webview.OWebView;

import java.util.List;

/**
 * 问政详情: title, text and pictures in a header above the comment list.
 */
public class WenzhengDetailsFragment extends BaseFragment implements DetailContract.View,
        RecyclerRefreshLayout.SuperRefreshLayoutListener {

    private RecyclerView mRecyclerView;
    private RecyclerRefreshLayout mRefreshLayout;
    private CommentAdapter mAdapter;
    private TextView mTvTitle;
    private TextView mTvDept;
    private TextView mTvReply;
    private OWebView mWebView;
    private TweetPicturesLayout mLayoutFlow;
    /**
     * Last details received; set even when the fragment has no context, so onPageFinished and
     * onDestroy can still read the inquiry id.
     */
    private WenzhengDetails mBean;

    public static WenzhengDetailsFragment newInstance() {
        return new WenzhengDetailsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_details_common;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The header is built in code; the web view is added into its webview_panel at full width
        // and content height.
        AutoScrollView header = new AutoScrollView(mContext);
        View.inflate(mContext, R.layout.layout_wenzheng_detail_header, header);
        mTvTitle = (TextView) header.findViewById(R.id.new_title);
        mTvDept = (TextView) header.findViewById(R.id.tv_department);
        mTvReply = (TextView) header.findViewById(R.id.tv_reply);
        mLayoutFlow = (TweetPicturesLayout) header.findViewById(R.id.fl_image);
        mWebView = new OWebView(mContext);
        ((FrameLayout) header.findViewById(R.id.webview_panel)).addView(mWebView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // 3: comment list with the header row at position 0.
        mAdapter = new CommentAdapter(mContext, getImgLoader(), 3);
        // The header takes adapter position 0, so every comment sits one position lower than its
        // index in the comment list.
        mAdapter.setHeaderView(header);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        // Deferred to the view's message queue, so it runs after initWidget returns; with no
        // presenter yet it only shows the loading state.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefreshing();
            }
        });
    }

    @Override
    public void onRefreshing() {
        // The loading state stays on until the presenter's onComplete reaches
        // mRefreshLayout.onComplete().
        mRefreshLayout.setOnLoading(true);
        if (mPresenter != null) {
            ((DetailContract.Presenter) mPresenter).onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Shows the footer in its loading state while the next page is requested.
        mAdapter.setState(BaseRecyclerAdapter.STATE_LOADING, true);
        if (mPresenter != null) {
            ((DetailContract.Presenter) mPresenter).onLoadMore();
        }
    }

    @Override
    public void onScrollToBottom() {
        // Reaching the bottom only ends the refresh state; paging starts through onLoadMore.
        mRefreshLayout.onComplete();
    }

    @Override
    public void showGetDetailSuccess(WenzhengDetails bean) {
        // Stored before the context check so the saved scroll position still has an id.
        mBean = bean;
        if (mContext == null) {
            return;
        }
        WenzhengDetails.DataBean data = bean.getData();
        mTvTitle.setText(data.getTitle());
        mTvDept.setText(getString(R.string.wz_department, data.getBranch_name()));
        // A null or empty reply selects the no-reply text.
        boolean replied = !TextUtils.isEmpty(data.getReply());
        mTvReply.setText(replied ? getString(R.string.wz_reply, data.getReply()) : getString(R.string.wz_no_reply));
        // The picture layout is made visible only when there is at least one image.
        if (data.getImages() != null && data.getImages().size() > 0) {
            mLayoutFlow.setVisibility(View.VISIBLE);
            mLayoutFlow.setImage(CollectionUtil.toArray(data.getImages(), String.class));
        }
        // The host is told through run() when the text has been laid out.
        mWebView.loadDetailDataAsync(data.getIntroduce(), (Runnable) mContext);
    }

    @Override
    public void onRefreshSuccess(List<CommentModel.DataBean> list) {
        // Turns paging back on, which showNoMore or an empty page may have turned off.
        mRefreshLayout.setCanLoadMore(true);
        // Replaces every comment row; the header stays.
        mAdapter.resetItem(list);
    }

    @Override
    public void onLoadMoreSuccess(List<CommentModel.DataBean> list) {
        mAdapter.addAll(list);
        // An empty page ends paging; the presenter also calls showNoMore in that case.
        if (list.isEmpty()) {
            mRefreshLayout.setCanLoadMore(false);
        }
    }

    @Override
    public void showNoMore() {
        mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
        mRefreshLayout.setCanLoadMore(false);
    }

    @Override
    public void onComplete() {
        mRefreshLayout.onComplete();
    }

    @Override
    public void setPresenter(DetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showNetworkError(int strRes) {
        // strRes is a string resource id, shown as a toast.
        BaseApplication.showToast(getString(strRes));
    }

    /**
     * The first comment is row 1, after the header.
     */
    public void onScrollToCommentView() {
        mRecyclerView.scrollToPosition(1);
    }

    /**
     * The text has loaded: return to where the reader left this inquiry last time.
     */
    public void onPageFinished() {
        if (mBean == null) {
            return;
        }
        // The stored value is the vertical pixel offset onDestroy saved for this id; 0, the
        // default, means none was saved.
        final int index = ReadedIndexCacheManager.getIndex(getContext(), mBean.getData().getId(), 0);
        if (index > 0) {
            // scrollBy is relative, so from the top a saved 1200 moves the list down 1200 px; it
            // runs 250 ms later on the list's queue.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollBy(0, index);
                }
            }, 250);
        }
    }

    @Override
    public void onDestroy() {
        if (mBean != null && mRecyclerView != null) {
            // Saved only when details were shown; for example, a reader 1200 px down stores 1200
            // for the next visit.
            ReadedIndexCacheManager.saveIndex(getContext(), mBean.getData().getId(), 0, mRecyclerView.computeVerticalScrollOffset());
        }
        if (mWebView != null) {
            // The web view is added in code, so it is destroyed here before the base class runs.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
