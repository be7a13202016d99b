/*
 * Shows the 毛南 topic page for the id in the "specialId" extra, which show(Context, int) writes.
 * Like the detail page, it asks SpecialDetailPresenter for cached and then network data once the
 * empty view is laid out. A response with code 1 fills the title, banner and expandable intro and
 * puts the topic's groups into a two-column grid through SpecialChannelAdapter. Tapping a grid
 * cell passes that group to UIHelper.showSpecialChannelNews, which opens its channel news. The
 * empty layout moves between loading, error and hidden, and tapping it retries the network
 * request.
 */
package com.quararen.yum.huanjiang.module.special.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.base.BaseRecyclerAdapter;
import com.quararen.yum.huanjiang.model.entities.SpecialDetailBean;
import com.quararen.yum.huanjiang.module.special.adapter.SpecialChannelAdapter;
import com.quararen.yum.huanjiang.module.special.contract.SpecialDetailContract;
import com.quararen.yum.huanjiang.module.special.presenter.SpecialDetailPresenter;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.utils.UIHelper;
import com.quararen.yum.huanjiang.widget.RatioImageView;
import com.quararen.yum.huanjiang.widget.expandabletext.ExpandableTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 毛南专题
 */

public class SpecialMaonanActivity extends BackActivity implements SpecialDetailContract.View, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * 0 when the intent has no "specialId" extra.
     */
    private int specialId;
    /**
     * Set by each response with code 1.
     */
    private SpecialDetailBean specialDetailBean;
    TextView mTvTitle;
    RatioImageView mRivBanner;
    ExpandableTextView mTvDescription;
    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    /**
     * Created anew by each successful response. onItemClick reads items from it, so it must not be
     * null when a cell is tapped.
     */
    private SpecialChannelAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_special_maonan;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        // Placeholder title, replaced by the topic title once data loads.
        mTvTitle.setText("毛南");
        specialId = getIntent().getIntExtra("specialId", 0);
        mPresenter = new SpecialDetailPresenter(this, specialId);
        // Retry on tap, skipped while already loading, to avoid duplicate requests.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyLayout.getErrorState() == EmptyLayout.NETWORK_LOADING) {
                    return;
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                ((SpecialDetailPresenter) mPresenter).getDetail();
            }
        });
        // Deferred to the view's message queue. The cache request is issued before the network
        // request, and both report back through showGetDetailSuccess.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                ((SpecialDetailPresenter) mPresenter).getCache();
                ((SpecialDetailPresenter) mPresenter).getDetail();
            }
        });

    }

    /**
     * specialId is sent as the "specialId" extra that initWidget reads.
     */
    public static void show(Context context, int specialId) {
        Intent intent = new Intent(context, SpecialMaonanActivity.class);
        intent.putExtra("specialId", specialId);
        context.startActivity(intent);
    }

    @Override
    public void showGetDetailSuccess(SpecialDetailBean specialDetailBean) {
        // Only code 1 fills the page and hides the layout. Anything else sets the network error
        // state.
        if (specialDetailBean.getCode() == 1) {
            this.specialDetailBean = specialDetailBean;
            mTvTitle.setText(specialDetailBean.getData().getTitle());
            // Text width: the screen width minus 32 dp. For example, 1080 px minus 96 px (32 dp at
            // a density of 3) gives 984.
            int width = getWindowManager().getDefaultDisplay().getWidth() - UIUtil.dip2px(this, 32);
            mTvDescription.initWidth(width);
            // Collapsed, the intro shows up to 8 lines, 3 more than the detail page.
            mTvDescription.setMaxLines(8);
            mTvDescription.setHasAnimation(true);
            mTvDescription.setCloseInNewLine(false);
            mTvDescription.setOpenSuffixColor(getResources().getColor(R.color.colorAccent));
            mTvDescription.setCloseSuffixColor(getResources().getColor(R.color.colorAccent));
            mTvDescription.setOriginalText(specialDetailBean.getData().getIntro());
            Glide.with(this)
                    .load(StringUtils.fullUrl(specialDetailBean.getData().getBanner()))
                    .error(R.drawable.errorview)
                    .placeholder(R.color.grey_50)
                    .into(mRivBanner);
            // Two columns, so groups fill the grid left to right, row by row.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mAdapter = new SpecialChannelAdapter(getContext(), 0);
            // The adapter is new, and clear() leaves it empty before the groups are added.
            mAdapter.clear();
            mAdapter.addAll(specialDetailBean.getData().getGroup());
            mRecyclerView.setAdapter(mAdapter);
            // This activity receives the taps, which onItemClick handles.
            mAdapter.setOnItemClickListener(this);
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onItemClick(int position, long itemId) {
        SpecialDetailBean.DataBean.GroupBean groupBean = mAdapter.getItem(position);
        if (groupBean != null) {
            UIHelper.showSpecialChannelNews(getContext(), groupBean);
        }
    }
}
