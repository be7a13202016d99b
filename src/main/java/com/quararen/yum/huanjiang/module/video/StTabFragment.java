/*
 * Shows the audio-visual tab as swipeable pages, one per category. initData creates the presenter
 * and asks it for categories, and the presenter answers through initPager. initPager builds a
 * child fragment for each category by list type, fills the shared adapter with fragments and
 * titles, and starts listening to page changes. While the user swipes, onPageScrolled pauses video
 * in the page that was current and then records the new position, which getCurrentFragment reads.
 * initWidget pushes the title bar below the status bar.
 */
package com.quararen.yum.huanjiang.module.video;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.fragments.BasePagerFragment;
import com.quararen.yum.huanjiang.module.channel.fragments.ChannelFragment;
import com.quararen.yum.huanjiang.module.news.fragments.NewsListFragment;
import com.quararen.yum.huanjiang.module.news.fragments.ShortVideoListFragment;
import com.quararen.yum.huanjiang.module.news.fragments.VideoListFragment;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;
import com.quararen.yum.huanjiang.module.search.SearchActivity;
import com.quararen.yum.huanjiang.module.video.contract.StTabContract;
import com.quararen.yum.huanjiang.module.video.presenter.StTabPresenter;
import com.quararen.yum.huanjiang.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视听播报
 */
public class StTabFragment extends BasePagerFragment implements StTabContract.View, ViewPager.OnPageChangeListener {

    protected View mTitleBar;

    /**
     * Index of the page whose video may be playing. initPager resets it to 0 and onPageScrolled
     * updates it.
     */
    private int mCurrentPostion;

    public static StTabFragment newInstance() {
        return new StTabFragment();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // On KitKat and later the title bar gets a top margin equal to the status bar height, so
        // it sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = UiUtil.getStatusBarHeight(getContext());
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)mTitleBar.getLayoutParams();
            marginLayoutParams.topMargin = statusBarHeight;
            mTitleBar.setLayoutParams(marginLayoutParams);

        }
    }

    @Override
    protected void initData() {
        mPresenter = new StTabPresenter(this);
        ((StTabPresenter)mPresenter).getCategory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_st_tab;
    }

    @Override
    public void initPager(List<CategoryEntity> list) {
        List<Fragment> fragments = new ArrayList<>();
        String[] titles = new String[list.size()];

        for(int i = 0; i < list.size();i++){
            CategoryEntity categoryEntity = list.get(i);

            // List type 3 gives a video list and 6 a short-video list. Any other type gives a news
            // list that is also passed its tab index i.
            if(categoryEntity.getListType() == 3){
                fragments.add(VideoListFragment.newInstance(categoryEntity.getColumnid()));
            }else if(categoryEntity.getListType() == 6) {
                fragments.add(ShortVideoListFragment.newInstance(categoryEntity.getColumnid()));
            }else{
                fragments.add(NewsListFragment.newInstance(categoryEntity.getColumnid(), i, 0));
            }

            titles[i] = categoryEntity.getName();
        }

        // Fragments and titles come from the same loop, so index i refers to the same category in
        // both. The adapter is attached only after both are filled.
        mAdapter.reset(fragments);
        mAdapter.reset(titles);
        mViewPager.setAdapter(mAdapter);
        initMagicIndicator(titles);

        mCurrentPostion = 0;
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // This runs many times during one swipe, so the pause below can repeat for the same page.
        // position is the leftmost visible page and becomes the new current index. Example:
        // swiping from page 2 back to page 1 reports 1 at once, so page 2 is paused on that first
        // callback.
        Fragment fragment = mAdapter.getItem(mCurrentPostion);
        if(fragment == null){
            return;
        }
        if(fragment instanceof VideoListFragment){
            ((VideoListFragment)fragment).onFragmentPause();
        }

        // A channel page is paused through its current child, but only when that child is a video
        // list.
        if(fragment instanceof ChannelFragment){
            Fragment childFragment = ((ChannelFragment)fragment).getCurrentFragment();
            if(childFragment != null){
                if(childFragment instanceof VideoListFragment){
                    ((VideoListFragment)childFragment).onFragmentPause();
                }
            }
        }

        mCurrentPostion = position;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public Fragment getCurrentFragment() {
        // Returns null while the adapter is null or holds no pages, for example before initPager
        // has filled it.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            return mAdapter.getItem(mCurrentPostion);
        }
        return null;
    }

    /**
     * Bound to the search icon by the view binding. Opens the search screen.
     */
    void click_search(){
        SearchActivity.show(getContext());
    }
}
