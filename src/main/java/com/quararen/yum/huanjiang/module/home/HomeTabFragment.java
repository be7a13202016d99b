/*
 * Hosts the home tab: a title bar with search, weather and an add button, a category indicator
 * above a view pager, and a floating envelope image. On widget setup it creates the presenter,
 * which calls back into initPager with the category list and into showWeaterInfo with the current
 * weather. initPager turns each category into a page fragment chosen by its type and binds the
 * indicator to the pager. Page scrolls then pause the page being left, and tab reselects are
 * forwarded to the current page. Recycler scroll events arriving over the event bus make the
 * presenter slide the envelope in or out while its container is visible.
 */
package com.quararen.yum.huanjiang.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.app.OnTabReselectListener;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.event.BaseEvent;
import com.quararen.yum.huanjiang.event.RecycleScrollStateEvent;
import com.quararen.yum.huanjiang.model.entities.RefreshNewsFragmentEvent;
import com.quararen.yum.huanjiang.model.entities.AllCategoryBean;
import com.quararen.yum.huanjiang.module.baokan.fragments.BaokanFragment;
import com.quararen.yum.huanjiang.module.channel.fragments.ChannelFragment;
import com.quararen.yum.huanjiang.module.me.weather.weather.WeatherActivity;
import com.quararen.yum.huanjiang.module.me.weather.weather.api.entity.test.NowWeather;
import com.quararen.yum.huanjiang.module.news.fragments.NewsListFragment;
import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;
import com.quararen.yum.huanjiang.module.recommend.RecommendFragment;
import com.quararen.yum.huanjiang.module.redenvelope.EnvelopeActivity;
import com.quararen.yum.huanjiang.module.search.SearchActivity;
import com.quararen.yum.huanjiang.module.service.ServiceFragment;
import com.quararen.yum.huanjiang.module.special.fragments.SpecialFragment;
import com.quararen.yum.huanjiang.module.web.WebFragment;
import com.quararen.yum.huanjiang.utils.GlideUtils;
import com.quararen.yum.huanjiang.utils.UiUtil;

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

import org.greenrobot.eventbus.EventBus;

public class HomeTabFragment extends BaseFragment implements  HomeContract.View,ViewPager.OnPageChangeListener, OnTabReselectListener {

    /**
     * These view fields are assigned from the layout by HomeTabFragment_ViewBinding and set to
     * null on unbind; they are package-private so that class can write them.
     */
    LinearLayout mTitleBar;
    MagicIndicator mMagicIndicator;
    ViewPager mViewPager;
    ImageView mWeatherIcon;
    TextView mWeatherInfo;
    //红包
    ImageView iv_envelope;
    //显示红包
    View rl_envelope;
    View iv_delete_envelope;

    /**
     * Created by initPager; null until the first category list arrives.
     */
    protected HomePagerAdapter mAdapter;
    /**
     * Index of the page last recorded by onPageScrolled; reset to 0 whenever the pager is rebuilt.
     */
    private int mCurrentPostion;


    public static  HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On KitKat and later the title bar is pushed below the status bar by a top margin equal
        // to its height; the margin is assigned, not added, so repeated resumes keep it constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = UiUtil.getStatusBarHeight(getContext());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
            params.topMargin = statusBarHeight;
            mTitleBar.setLayoutParams(params);
        }
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The presenter must exist before categories and weather are requested; results come back
        // through initPager and showWeaterInfo, either at once for cached categories or after a
        // network response.
        mPresenter = new HomePresenter(getContext(),this);
        ((HomePresenter) mPresenter).getCategory();

        ((HomePresenter) mPresenter).updateWeather();
//        加载红包
        String url = "http://cdn.example/uploadfile/45/20210122/dc698d438a5dc90ec29e3591e8f7bb1c..gif";
        GlideUtils.LoadImage(getContext(), url, iv_envelope, 0);
    }

    /**
     * Runs the category load again; with a non-empty database the pager is rebuilt from the cache
     * without a network request.
     */
    public void refreshCate() {
        ((HomePresenter) mPresenter).getCategory();
    }



    /**
     * Builds one page per category in list order, so page index i and indicator title i refer to
     * the same category.
     */
    public void initPager(List<CategoryEntity> categoryEntityList) {
        List<Fragment> fragments = new ArrayList<>();
        for(int i = 0; i < categoryEntityList.size(); i++){
            CategoryEntity categoryEntity = categoryEntityList.get(i);
            // A type without a case leaves this null, and the null is still added, which keeps
            // page positions aligned with the indicator titles.
            Fragment fragment = null;
            switch(categoryEntity.getType()){
                case 1:
                    // Only a news page at position 0 receives 1 as its third argument; every other
                    // news page receives 0.
                    fragment = NewsListFragment.newInstance(categoryEntity.getColumnid(),
                            i,i == 0?1:0);
                    break;
                case 2: //内链接
                    fragment = WebFragment.newInstance(categoryEntity.getLink());
                    break;
                case 3: //荐
                    fragment = RecommendFragment.newInstance("1");
                    break;
                case 4: //报刊
                    fragment = BaokanFragment.newInstance();
                    break;
                case 5: //专题
                    fragment = SpecialFragment.newInstance("0");
                    break;
                case 8: //服务
                    fragment = ServiceFragment.newInstance();
                    break;
                case 100: //二级栏目: its columns, stored as JSON, become a nested pager
                    // Decodes the column JSON written by HomePresenter.getCategory back into
                    // ColumnsBean objects for the nested pager.
                    fragment = ChannelFragment.newInstance(new Gson().fromJson(categoryEntity.getColumns(),
                            new TypeToken<ArrayList<AllCategoryBean.DataBean.ColumnsBean>>() {}.getType()), 2);
                    break;

            }

            fragments.add(fragment);
        }

        // The child fragment manager makes the pages children of this fragment.
        mAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        initMagicIndicator(categoryEntityList);
        // A new adapter starts at page 0, so the tracked index is reset to match it.
        mCurrentPostion = 0;
        // Registers this fragment so onPageScrolled can pause the page being left.
        mViewPager.setOnPageChangeListener(this);
    }



    @Override
    public void showWeaterInfo(NowWeather data) {
        // The temperature is formatted into the R.string.temperature pattern, and the weather text
        // selects the small icon.
        String temper = data.getNow().getTemp();
        String weatherInfo = data.getNow().getText();
        mWeatherInfo.setText(getResources().getString(R.string.temperature, temper));
        BaseApplication.setWeatherImageSmall(mWeatherIcon,weatherInfo);


    }

    private void initMagicIndicator(final List<CategoryEntity> categoryEntityList) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // A pivot of 0.35 places the selected title roughly a third of the way from the left when
        // the title strip scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero titles for a null list; otherwise one per category, matching the
                // pager's page count.
                return categoryEntityList == null ? 0 : categoryEntityList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(categoryEntityList.get(index).getName());
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.tab_text_selected));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; the indicator follows through the
                        // ViewPagerHelper binding.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of fixed width (20dp here) under the title instead of
                // spanning the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the underline and
        // title colors follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }


    /**
     * Has no annotation; HomeTabFragment_ViewBinding routes clicks on the five bound click views
     * here, and the switch picks the action by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                // Posts a refresh request to event-bus subscribers instead of acting here.
                EventBus.getDefault().post(new RefreshNewsFragmentEvent(1));
                break;
            case R.id.et_search:
                SearchActivity.show(getContext());
                break;
            case R.id.weather_layout:
                Intent intent = new Intent(getContext(), WeatherActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_envelope: //点击打开红包
                EnvelopeActivity.show(getContext());
                break;

            // The clicked id differs from iv_delete_envelope, the view hidden next; that view and
            // iv_envelope are set to GONE, while rl_envelope keeps its visibility.
            case R.id.view_delete_envelope:   //关闭红包
                Log.i("iv_delete_envelope", "iv_delete_envelope");
                iv_delete_envelope.setVisibility(View.GONE);    //隐藏关闭按钮
                iv_envelope.setVisibility(View.GONE);    //隐藏红包
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs repeatedly during a swipe: it pauses the news or recommend page at the previously
        // recorded index, then records the new position, so the page being left is paused as the
        // next one takes over.
        Fragment fragment = mAdapter.getItem(mCurrentPostion);
        if(fragment == null){
            return;
        }
        if(fragment instanceof NewsListFragment){
            ((NewsListFragment) fragment).onFragmentPause();
        }

        if(fragment instanceof RecommendFragment){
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

    @Override
    protected boolean useEventBus() {
        return true;
    }

    public Fragment getCurrentFragment(){
        // Returns null before initPager has run or when the category list was empty.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return null;
        }
        return mAdapter.getItem(mCurrentPostion);


    }


    @Override
    public void onTabReselect(Handler handler) {
        // Ignored until the pager has an adapter; only recommend and news pages react to a
        // reselect.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            if (currentFragment instanceof RecommendFragment) {
                ((RecommendFragment) currentFragment).onTabReselect(handler);
            }

            else if (currentFragment instanceof NewsListFragment) {
                ((NewsListFragment) currentFragment).onTabReselect(handler);
            }

        }

    }


    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if(event instanceof RecycleScrollStateEvent){
            RecycleScrollStateEvent scrollEvent = (RecycleScrollStateEvent) event;
            // Scroll events are forwarded only while the envelope container is visible; the
            // presenter then picks slide-in or slide-out from the status.
            if ( rl_envelope.getVisibility() == View.VISIBLE) {
                ((HomePresenter)mPresenter).ReceiveScrollStatus(scrollEvent.getStatus(),rl_envelope);
            }

        }
    }


}
