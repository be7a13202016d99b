package com.quararen.yum.huanjiang.module.channel.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.base.BaseRecyclerFragment;
import com.quararen.yum.huanjiang.model.entities.NewsCateBean;
import com.quararen.yum.huanjiang.module.channel.adapter.ChannelGridAdapter;
import com.quararen.yum.huanjiang.module.channel.contract.ChannelGridContract;
import com.quararen.yum.huanjiang.module.channel.presenter.ChannelGridPresenter;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;

/**
 * 频道首页
 */
public class ChannelGridFragment extends BaseRecyclerFragment<ChannelGridContract.Presenter, NewsCateBean.DataBean> implements ChannelGridContract.View  {
    private static final String ARG_CHANNEL_ID = "param1";
    private String mChannelId;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mChannelId = bundle.getString(ARG_CHANNEL_ID);
    }

    @Override
    protected void initWidget(View root) {
        // The presenter is set before the base widget setup runs. The channel id is converted with
        // StringUtils.toInt.
        mPresenter = new ChannelGridPresenter(StringUtils.toInt(mChannelId), this);
        super.initWidget(root);
        // Three categories per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Loads cached categories once the list is set up.
        if (null != mPresenter) {
            mPresenter.loadCache();
        }
        mRefreshLayout.setBottomCount(2);
    }

    @Override
    protected BaseRecyclerAdapter<NewsCateBean.DataBean> getAdapter() {
        // The second argument is the mode passed on to BaseRecyclerAdapter.
        return new ChannelGridAdapter(mContext, 2);
    }

    @Override
    protected void onItemClick(NewsCateBean.DataBean item, int pos) {
        // Opens the news screen for the tapped category.
        UIHelper.showChannelNews(getContext(), item);
    }


    public ChannelGridFragment() {
        // Required empty public constructor
    }

    /**
     * The channel id is kept as a string in the arguments and only parsed to an int when the
     * presenter is created.
     */
    public static ChannelGridFragment newInstance(String channelId) {
        ChannelGridFragment fragment = new ChannelGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_channel;
    }

}
