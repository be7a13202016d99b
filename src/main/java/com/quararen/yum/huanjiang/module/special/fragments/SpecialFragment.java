/*
 * Shows a refreshable list of specials for one type id, using SpecialAdapter rows. newInstance
 * puts the id in the arguments, and initBundle reads it back. initWidget then builds a
 * SpecialPresenter with it and asks for cached entries. The presenter reports back through the
 * SpecialContract.View methods inherited from the base list fragment. Tapping an entry opens
 * either a dedicated activity for one fixed id or the general special page.
 */
package com.quararen.yum.huanjiang.module.special.fragments;

import android.os.Bundle;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.BaseRecyclerFragment;
import com.quararen.yum.huanjiang.model.entities.SpecialBean;
import com.quararen.yum.huanjiang.module.special.activities.SpecialMaonanActivity;
import com.quararen.yum.huanjiang.module.special.adapter.SpecialAdapter;
import com.quararen.yum.huanjiang.module.special.contract.SpecialContract;
import com.quararen.yum.huanjiang.module.special.presenter.SpecialPresenter;
import com.quararen.yum.huanjiang.utils.UIHelper;

public class SpecialFragment extends BaseRecyclerFragment<SpecialContract.Presenter, SpecialBean.DataBean>
        implements SpecialContract.View {

    private static final String ARG_TYPE_ID = "param1";

    private String mTypeId;

    /**
     * The type id travels under ARG_TYPE_ID and is read back in initBundle. A missing argument
     * gives null.
     */
    public static SpecialFragment newInstance(String typeId) {
        SpecialFragment fragment = new SpecialFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter<SpecialBean.DataBean> getAdapter() {
        // The adapter is created with mode 2, the same value SpecialGridFragment passes to its
        // adapter.
        return new SpecialAdapter(getContext(), 2);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // mTypeId is filled here, before initWidget uses it to build the presenter.
        mTypeId = bundle.getString(ARG_TYPE_ID);
    }

    @Override
    protected void initWidget(View root) {

        // The presenter is created before super.initWidget so mPresenter is already set during the
        // base setup. It is also created after initBundle so it gets the type id.
        mPresenter = new SpecialPresenter(mTypeId, this);
        super.initWidget(root);
        if (mPresenter != null) {
            // Cached entries are requested only after the base setup has created the list widgets.
            mPresenter.loadCache();
        }
        mRefreshLayout.setBottomCount(2);

    }

    @Override
    protected void onItemClick(SpecialBean.DataBean item, int position) {
        if (item != null) {
            if (item.getId() == 156) { // id 156 opens the Maonan special page
                SpecialMaonanActivity.show(getContext(), item.getId());
            } else {
                // Every id other than the one above opens the general special page with that id.
                UIHelper.showSpecial(getContext(), item.getId());
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_common;
    }
}
