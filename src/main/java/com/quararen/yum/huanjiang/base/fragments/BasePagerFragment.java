/*
 * Fragment that hosts child fragments in a ViewPager with a MagicIndicator tab strip over it.
 * initWidget finds both views and creates a FragmentAdapter on the child fragment manager, but
 * sets nothing on the pager. The subclass fills the adapter through its reset methods and sets it
 * on the pager. initMagicIndicator then builds one tab per title and binds the strip to the pager,
 * so taps and swipes stay in step.
 */
package com.quararen.yum.huanjiang.base.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quararen.yum.huanjiang.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of child fragments in R.id.viewPager with a tab strip in R.id.tabLayout. Subclasses fill
 * mAdapter, set it on the pager and call initMagicIndicator(titles).
 */
public abstract class BasePagerFragment extends BaseFragment {
    protected ViewPager mViewPager;
    protected MagicIndicator mTabLayout;
    protected FragmentAdapter mAdapter;

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mViewPager = (ViewPager) root.findViewById(R.id.viewPager);
        mTabLayout = (MagicIndicator) root.findViewById(R.id.tabLayout);
        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        mAdapter = new FragmentAdapter(getChildFragmentManager());
    }

    /**
     * One title per page, tapping a title opens its page; the line under the title follows the pager.
     */
    protected void initMagicIndicator(final String[] titles) {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null titles give a strip with no tabs.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                // Only a title's index is taken, so a tab opens the page at the same position;
                // titles and pages have to line up.
                titleView.setText(titles[index]);
                titleView.setTextSize(16);
                titleView.setNormalColor(getResources().getColor(R.color.base_tab_normal));
                titleView.setSelectedColor(getResources().getColor(R.color.base_tab_selected));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY with the width below draws a line of fixed width under the selected
                // title, not one as wide as the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // 3 dp converted to pixels; at a density of 2.0 that is 6 px high, and the width
                // of 20 dp becomes 40 px.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(getResources().getColor(R.color.base_tab_selected));
                return indicator;
            }
        });
        mTabLayout.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the strip, so the line moves while
        // swiping.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    /**
     * Pages and titles given by reset(); a null page shows as an empty one.
     */
    public static class FragmentAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private String[] mTitles = new String[0];

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void reset(List<Fragment> fragments) {
            mFragments.clear();
            // A null entry becomes a blank Fragment, so the pager always has a fragment to show at
            // each position.
            for (Fragment f : fragments) mFragments.add(f == null ? new Fragment() : f);
            notifyDataSetChanged();
        }

        public void reset(String[] titles) {
            // A null title array is replaced by an empty one, so getPageTitle can index without a
            // null check.
            mTitles = titles == null ? new String[0] : titles;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return position < mFragments.size() ? mFragments.get(position) : null;
        }

        @Override
        public int getCount() {
            // The page count comes from the fragments only; titles beyond it are ignored, and
            // missing ones come back as null.
            return mFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a reset with new fragments shows at once.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < mTitles.length ? mTitles[position] : null;
        }
    }
}
