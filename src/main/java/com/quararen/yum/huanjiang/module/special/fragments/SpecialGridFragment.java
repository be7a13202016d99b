/*
 * Shows specials for one type id as a three-column grid of round image cells. The setup order
 * matches SpecialFragment: initBundle reads the type id, and initWidget creates the
 * SpecialPresenter before the base setup runs. initWidget then swaps in a grid layout manager and
 * loads cached entries. Every tap opens the general special page for the tapped item's id.
 */
package com.quararen.yum.huanjiang.module.special.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.BaseRecyclerFragment;
import com.quararen.yum.huanjiang.model.entities.SpecialBean;
import com.quararen.yum.huanjiang.module.special.adapter.SpecialGridAdapter;
import com.quararen.yum.huanjiang.module.special.contract.SpecialContract;
import com.quararen.yum.huanjiang.module.special.presenter.SpecialPresenter;
import com.quararen.yum.huanjiang.utils.UIHelper;

public class SpecialGridFragment extends BaseRecyclerFragment<SpecialContract.Presenter, SpecialBean.DataBean>
        implements SpecialContract.View {

    private static final String ARG_TYPE_ID = "param1";

    private String mTypeId;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mTypeId = bundle.getString(ARG_TYPE_ID);
    }

    @Override
    protected void initWidget(View root) {
        // Created before super.initWidget so the base setup already sees a presenter. mTypeId
        // comes from initBundle, which runs earlier.
        mPresenter = new SpecialPresenter(mTypeId,this);
        super.initWidget(root);

        // This runs after the base setup, so it overrides any layout manager set there and shows
        // three cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        if (mPresenter != null) {
            // Cached entries are loaded only after the widgets exist.
            mPresenter.loadCache();
        }
        mRefreshLayout.setBottomCount(2);
    }

    @Override
    protected BaseRecyclerAdapter<SpecialBean.DataBean> getAdapter() {
        return new SpecialGridAdapter(mContext, 2);
    }

    @Override
    protected void onItemClick(SpecialBean.DataBean item, int position) {
        UIHelper.showSpecial(getContext(),item.getId());
    }

    /**
     * ARG_TYPE_ID must match the key read in initBundle.
     */
    public static SpecialGridFragment newInstance(String typeId) {
        SpecialGridFragment fragment = new SpecialGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_channel;
    }
}
