/*
 * Shows two web pages as swipeable tabs under a title bar. The title bar is pushed below the
 * status bar. initData builds one WebFragment per URL, gives the fragments and matching titles to
 * the inherited adapter, and sets that adapter on the pager. It then builds a MagicIndicator tab
 * strip whose titles switch pages. A page-change listener applies Utils.setWebViewCache to a
 * page's web view whenever that page is scrolled or selected and its web view already exists.
 */
package com.quararen.yum.huanjiang.module.networkwz;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.fragments.BasePagerFragment;
import com.quararen.yum.huanjiang.module.web.Utils;
import com.quararen.yum.huanjiang.module.web.WebFragment;
import com.quararen.yum.huanjiang.utils.UiUtil;
import com.quararen.yum.huanjiang.widget.webview.OSCWebView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NetWorkWzTabFragment extends BasePagerFragment {


    /**
     * Filled by the generated view binding, together with mViewPager and mTabLayout, before
     * initWidget uses it.
     */
    View mTitleBar;

    protected ViewPager mViewPager;

    protected MagicIndicator mTabLayout;


    public static NetWorkWzTabFragment newInstance() {
        return new NetWorkWzTabFragment();
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // From KitKat on, the top margin is set to the status bar height so the title bar does not
        // sit under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = UiUtil.getStatusBarHeight(getContext());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
            params.topMargin = statusBarHeight;
            mTitleBar.setLayoutParams(params);
        }
    }

    /**
     * Its indexes match pager positions. The scroll listener reads it directly, so its order must
     * match titles.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        // Titles are given in the same order as the fragments added below; tab 0 pairs with the
        // first URL.
        String[] titles = new String[]{
                "网友诉求",
                "县长信箱",
        };
        fragments.add(WebFragment.newInstance("http://politics.example/politicsWeb/index.html"));
        fragments.add(WebFragment.newInstance("http://www.county.example/hdjl/xzxx/"));

        mAdapter.reset(fragments);
        mAdapter.reset(titles);
        // The adapter must be set before initMagicIndicator, because the indicator binds to this
        // pager.
        mViewPager.setAdapter(mAdapter);

        initMagicIndicator(titles);

        mCurrentPostion = 0;
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Returns early while the adapter has no item at the last recorded position.
                if (mAdapter.getItem(mCurrentPostion) == null) {
                    return;
                }
                // The cast assumes every page is a WebFragment. mWebView is null until that
                // fragment has created its view, so the cache setup is skipped then.
                OSCWebView webView = ((WebFragment) fragments.get(position)).mWebView;
                if (webView != null) {
                    Utils.setWebViewCache(getActivity(), webView);
                }
                mCurrentPostion = position;
            }

            @Override
            public void onPageSelected(int position) {

                // Reads the page through the adapter rather than the fragments list; both hold the
                // same fragments in the same order.
                WebView webView = ((WebFragment) mAdapter.getItem(position)).mWebView;
                if (webView != null) {
                    webView.getId();
                    Utils.setWebViewCache(getActivity(), webView);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Last page index seen in onPageScrolled, starting at 0.
     */
    private int mCurrentPostion;

    @Override
    protected void initMagicIndicator(final String[] titles) {
        super.initMagicIndicator(titles);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the full width of the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles array yields an empty strip instead of a crash.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_gray));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_color_deep));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final and captured per title, so each tab jumps to its own
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below, not at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // The line's start edge speeds up and its end edge slows down, so it stretches and
                // then shrinks as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.main_color_deep));
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        // Binding ties pager scrolling and selection to the indicator's position.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the title_bar, tabLayout and viewPager ids that the view
        // binding requires.
        return R.layout.fragment_network_zw_tab;
    }
}
