/*
 * Builds a tabbed pager of column pages, where each tab's fragment is chosen by the column's type.
 * Column data comes from one of two places: a list passed in the arguments, which initData turns
 * into CategoryEntity objects, or a ChannelPresenter that fetches the categories for channelId.
 * Both paths end in initPager, which fills the pager adapter and the tab indicator. A level of 2
 * marks a nested pager, which initPager itself creates for type 100; it switches the tab bar to a
 * white, 50dp style with smaller text and a filled indicator. While the pager scrolls, the
 * fragment last recorded as current is told to pause, and that recorded position also backs
 * getCurrentFragment.
 */
package com.quararen.yum.huanjiang.module.channel.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.base.fragments.BasePagerFragment;
import com.quararen.yum.huanjiang.model.entities.AllCategoryBean;
import com.quararen.yum.huanjiang.module.baokan.fragments.BaokanFragment;
import com.quararen.yum.huanjiang.module.channel.contract.ChannelContract;
import com.quararen.yum.huanjiang.module.channel.presenter.ChannelPresenter;
import com.quararen.yum.huanjiang.module.news.fragments.NewsListFragment;
import com.quararen.yum.huanjiang.module.news.fragments.ShortVideoListFragment;
import com.quararen.yum.huanjiang.module.news.fragments.VideoListFragment;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;
import com.quararen.yum.huanjiang.module.recommend.RecommendFragment;
import com.quararen.yum.huanjiang.module.service.ServiceFragment;
import com.quararen.yum.huanjiang.module.special.fragments.SpecialFragment;
import com.quararen.yum.huanjiang.module.web.WebFragment;
import com.quararen.yum.huanjiang.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 栏目页
 */
public class ChannelFragment extends BasePagerFragment implements ChannelContract.View, ViewPager.OnPageChangeListener {
    /**
     * Tab bar container, looked up in initWidget and restyled only when level is 2.
     */
    RelativeLayout mRlTablayout;

    /**
     * Used only when no column list was passed; it reads as 0 for the list factory because its
     * Bundle has no such key.
     */
    private int channelId;
    private int level;
    /**
     * Non-null only when the list factory was used; this decides which branch initData takes.
     */
    private List<AllCategoryBean.DataBean.ColumnsBean> columns;

    /**
     * Creates a pager whose columns are loaded later by a ChannelPresenter for channelId.
     */
    public static ChannelFragment newInstance(int channelId, int level) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_CHANNELID, channelId);
        args.putInt(PARAM_LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String PARAM_CHANNELID = "PARAM_CHANNELID";
    private static final String PARAM_LEVEL = "PARAM_LEVEL";
    private static final String PARAM_COLUMNS = "PARAM_COLUMNS";

    /**
     * Creates a pager from columns already at hand. The list is cast to Serializable, so it must
     * be a Serializable List implementation such as ArrayList.
     */
    public static ChannelFragment newInstance(List<AllCategoryBean.DataBean.ColumnsBean> columns, int level) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_COLUMNS, (Serializable) columns);
        args.putInt(PARAM_LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        channelId = bundle.getInt(PARAM_CHANNELID);
        level = bundle.getInt(PARAM_LEVEL);
        // getSerializable returns null when the channelId factory was used, which leaves columns
        // null.
        columns = (List<AllCategoryBean.DataBean.ColumnsBean>) bundle.getSerializable(PARAM_COLUMNS);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRlTablayout = (RelativeLayout) root.findViewById(R.id.rl_tablayout);
        // These LinearLayout params assume the bar sits inside a LinearLayout, and they set its
        // height to 50dp converted to pixels.
        if (level == 2) {
            mRlTablayout.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(getContext(), 50));
            mRlTablayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initData() {
        // Columns passed in are converted right away, with no network call. For example, a column
        // with columnid 12 becomes an entity whose id string is "12", and its list index i is
        // passed as the last argument.
        if (columns != null) {
            List<CategoryEntity> categories = new ArrayList<>();
            for (int i = 0; i < columns.size(); i++) {
                AllCategoryBean.DataBean.ColumnsBean columnsBean = columns.get(i);
                CategoryEntity entity = new CategoryEntity(null, columnsBean.getName(), columnsBean.getColumnid() + "", "", columnsBean.getLink(),
                        "", StringUtils.toInt(columnsBean.getType()), columnsBean.getContent_type(), 1, i);
                categories.add(entity);
            }
            initPager(categories);
        } else {
            // The presenter gets this fragment as its ChannelContract.View, whose only callback is
            // initPager, so the pager is built once the categories arrive.
            mPresenter = new ChannelPresenter(channelId, this);
            ((ChannelPresenter) mPresenter).getCategory();
        }
    }

    @Override
    public void initPager(List<CategoryEntity> categoryEntities) {
        // fragmentList and titles are filled in the same order, so tab i and page i describe the
        // same category.
        List<Fragment> fragmentList = new ArrayList<>();
        String[] titles = new String[categoryEntities.size()];
        for (int i = 0; i < categoryEntities.size(); i++) {
            CategoryEntity entity = categoryEntities.get(i);
            BaseFragment fragment = null;
            switch (entity.getType()) {
                case 1:


                    // Within type 1 the list type picks the page, and only the article list also
                    // receives the tab index i.
                    if (entity.getListType() == 3) {
                        //视频列表
                        fragment = VideoListFragment.newInstance(entity.getColumnid());
                    } else if (entity.getListType() == 6) {
                        //小视频列表
                        fragment = ShortVideoListFragment.newInstance(entity.getColumnid());
                    } else {
                        //文章列表
                        fragment = NewsListFragment.newInstance(entity.getColumnid(), i, 0);
                    }
                    break;
                case 2:
                    fragment = WebFragment.newInstance(entity.getLink());
                    break;
                case 3:
                    fragment = RecommendFragment.newInstance("1");
                    break;
                case 4:
                    fragment = BaokanFragment.newInstance();
                    break;
                case 5:
                    fragment = SpecialFragment.newInstance("0");
                    break;
                case 8:
                    fragment = ServiceFragment.newInstance();
                    break;
                case 100:
                    // Type 100 nests another ChannelFragment at level 2. It gets a column id
                    // rather than a list, so it loads its own columns through a presenter.
                    fragment = ChannelFragment.newInstance(StringUtils.toInt(entity.getColumnid()),2);
                    break;
            }
            fragmentList.add(fragment);
            titles[i] = entity.getName();
        }
        // Both the fragments and the titles are reset into the adapter before it is attached, so
        // the pager sees complete data on setAdapter.
        mAdapter.reset(fragmentList);
        mAdapter.reset(titles);
        mViewPager.setAdapter(mAdapter);
        initMagicIndicator(titles);
        // Resetting the recorded position stops onPageScrolled and getCurrentFragment from reading
        // an index left over from an earlier, possibly longer, list.
        mCurrentPostion = 0;
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initMagicIndicator(final String[] titles) {
        super.initMagicIndicator(titles);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                // Nested pagers use text_normal at 14sp and the others use tab_text_selected at
                // 16sp; in both cases the selected title turns white.
                if (level == 2) {
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_normal));
                    simplePagerTitleView.setTextSize(14);
                } else {
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.tab_text_selected));
                    simplePagerTitleView.setTextSize(16);
                }
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a tab moves the pager; the reverse direction comes from
                        // ViewPagerHelper.bind below.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                if (level == 2) {
                    WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                    indicator.setFillColor(getResources().getColor(R.color.main_blue));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                    return indicator;
                } else {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 4));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(Color.WHITE);
                    return indicator;
                }
            }
        });
        mTabLayout.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator so that it
        // follows swipes.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    private int mCurrentPostion;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The fragment recorded before this callback is paused, and then the new position is
        // recorded. For example, while swiping from page 0 to page 1 the callbacks report position
        // 0, so page 0 is paused repeatedly; once page 1 settles, position 1 is reported and
        // recorded. Only NewsListFragment and RecommendFragment get this pause call.
        Fragment fragment = mAdapter.getItem(mCurrentPostion);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof NewsListFragment) {
            ((NewsListFragment) fragment).onFragmentPause();
        }
        if (fragment instanceof RecommendFragment) {
            ((RecommendFragment) fragment).onFragmentPause();
        }
        mCurrentPostion = position;
    }


    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the page at the position last seen by onPageScrolled, or null while the adapter has
     * no pages.
     */
    public Fragment getCurrentFragment() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            return mAdapter.getItem(mCurrentPostion);
        } else {
            return null;
        }
    }
}
