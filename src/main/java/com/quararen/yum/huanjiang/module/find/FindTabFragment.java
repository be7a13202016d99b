/*
 * Shows one BaoliaoFragment page per category and tracks which category is on screen, so the
 * publish button can pass it on. initData() creates the Presenter and asks it for categories. The
 * Presenter calls back initPager(), which builds fragments and titles, fills mAdapter, attaches it
 * to mViewPager and sets up the indicator. onPageSelected keeps selected_cid in step with the
 * visible page. click_pub sends selected_cid as the "cateid" extra, or opens login when no account
 * is signed in.
 */
package com.quararen.yum.huanjiang.module.find;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.fragments.BasePagerFragment;
import com.quararen.yum.huanjiang.model.entities.BaoliaoCateBean;
import com.quararen.yum.huanjiang.module.account.AccountHelper;
import com.quararen.yum.huanjiang.module.account.LoginActivity;
import com.quararen.yum.huanjiang.module.baoliao.BaoliaoFragment;
import com.quararen.yum.huanjiang.module.baoliao.activities.BaoliaoPubActivity;
import com.quararen.yum.huanjiang.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现主界面   TabFragment
 */
public class FindTabFragment extends BasePagerFragment implements ViewPager.OnPageChangeListener, Contract.View {

    private List<BaoliaoCateBean.DataBean> mList;
    /**
     * Category id of the visible page; it stays 0 until initPager receives a non-empty list.
     */
    private int selected_cid;
    View mTitleBar;

    public FindTabFragment() {
    }

    public static FindTabFragment newInstance() {
        return new FindTabFragment();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // On KITKAT and later the title bar is pushed down by the status bar height, so a 24px
        // status bar gives a 24px top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //标题栏上边距留出状态栏的高度
            int statusBarH = UiUtil.getStatusBarHeight(getContext());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
            mlp.topMargin = statusBarH;
            mTitleBar.setLayoutParams(mlp);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_tab;
    }

    @Override
    protected void initData() {
        mPresenter = new Presenter(this);
        ((Presenter) mPresenter).getCategory();

    }

    @Override
    public void initPager(List<BaoliaoCateBean.DataBean> list) {
        mList = list;
        // With an empty list selected_cid keeps its previous value and the pager gets no pages.
        if (list.size() > 0) {
            selected_cid = mList.get(0).getId();
        }
        List<Fragment> fragments = new ArrayList<>();
        // fragments and titles share an index, so page i shows the name of list.get(i).
        String[] titles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            BaoliaoCateBean.DataBean dataBean = list.get(i);
            fragments.add(BaoliaoFragment.newInstance(dataBean.getId()));
            titles[i] = dataBean.getName();
        }
        mAdapter.reset(fragments);
        mAdapter.reset(titles);
        mViewPager.setAdapter(mAdapter);
        initMagicIndicator(titles);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        if (mAdapter.getItem(pos) instanceof BaoliaoFragment) {
            // pos can index mList directly because page i was built from element i of the same
            // list.
            selected_cid = mList.get(pos).getId();
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Bound to the fab_pub button by the view binding; the category sent is whatever page was last
     * selected, or the first one after initPager.
     */
    void click_pub() {
        if (!AccountHelper.isLogin()) {
            LoginActivity.show(getContext());
        } else {
            Intent intent = new Intent(getContext(), BaoliaoPubActivity.class);
            intent.putExtra("cateid", selected_cid);

            startActivity(intent);
        }


    }
}
