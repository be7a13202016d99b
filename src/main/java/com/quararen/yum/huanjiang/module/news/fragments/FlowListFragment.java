/*
 * Shows one column's news entries in a two-column staggered grid and acts as the list view for a
 * FlowPresenter. newInstance puts the column id into the arguments, and initBundle reads it. It
 * must be read before initWidget, because the presenter is built with that id. initWidget creates
 * the presenter, shows any cached list and registers the fragment as the adapter's like listener.
 * A like tap goes to the presenter, and the result comes back through onPraiseSuccess, which
 * raises the count shown in that row.
 */
package com.quararen.yum.huanjiang.module.news.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.BaseRecyclerFragment;
import com.quararen.yum.huanjiang.model.BaseBean;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.dialog.ShareDialog;
import com.quararen.yum.huanjiang.module.news.adapter.FlowItemAdapter;
import com.quararen.yum.huanjiang.module.news.contract.FlowContract;
import com.quararen.yum.huanjiang.module.news.presenter.FlowPresenter;
import com.quararen.yum.huanjiang.module.video.FragmentLifecycle;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;

public class FlowListFragment extends BaseRecyclerFragment<FlowContract.Presenter, NewsItem.DataBean>
        implements FlowContract.View, FlowItemAdapter.OnClickListener, FragmentLifecycle {
    /**
     * The Bundle key under which newInstance stores the column id.
     */
    private static final String ARG_CID = "param1";
    protected ShareDialog mAlertDialog;
    /**
     * 当前栏目ID
     */
    private int cid;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Bundle.getInt returns 0 if the key is absent, so the column id is 0 when the fragment is
        // not made through newInstance.
        cid = bundle.getInt(ARG_CID);
    }

    public static FlowListFragment newInstance(int cid) {
        FlowListFragment fragment = new FlowListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CID, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter<NewsItem.DataBean> getAdapter() {
        // Mode 2: a footer row, no header.
        return new FlowItemAdapter(mContext, 2);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, scrolling vertically, so each row's height follows its own content.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void initWidget(View root) {
        // The presenter's constructor calls setPresenter on this fragment to register itself.
        mPresenter = new FlowPresenter(this,cid);
        super.initWidget(root);
        if(mPresenter!=null){
            // Shows the cached first page, if one exists, before any network result arrives.
            mPresenter.loadCache();
        }
        mRefreshLayout.setBottomCount(2);
        ((FlowItemAdapter)mAdapter).setOnClickListener(this);
    }

    @Override
    protected void onItemClick(NewsItem.DataBean data, int position) {
        UIHelper.showBaoliaoDetail(getContext(),data.getId());
    }

    @Override
    public void onClickPraise(TextView tv, NewsItem.DataBean bean) {
        mPresenter.onPraise(tv,bean);
    }

    @Override
    public void onShare(NewsItem.DataBean bean) {

    }

    @Override
    public void onPraiseSuccess(TextView view,BaseBean response) {
        // A code of 1 means success; the presenter uses the same check for list responses.
        if (response.getCode()==1){
            // This mirrors setData, which shows the liked icon only when the count is above zero.
            // For example, text "0" gets the icon and then becomes "1".
            if(StringUtils.toInt(view.getText())==0){
            view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_like_pressed), null, null, null);
            }
            // The count is read from the text shown, not from the entry. For example, "4" becomes
            // "5", and the entry's own likes value is not changed.
            view.setText(""+(StringUtils.toInt(view.getText())+1));
        }else{
            // On any other code, the server's message is shown as a toast and the count is left
            // unchanged.
            BaseApplication.showToast(response.getMsg());
        }
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_baoliao;
    }

}
