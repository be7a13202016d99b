/*
 * Abstract list header that hosts a BannerView whose adapter fakes endless looping. With more than
 * one banner, the page count is the banner count times LOOPS and the pager starts in the middle.
 * setBanners copies the list, rebuilds the pages and jumps there; requestBanner also starts
 * auto-play. Subclasses supply the layout, the pages and click handling.
 */
package com.quararen.yum.huanjiang.module.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List header with a looping banner. Subclasses give the layout (its R.id.banner_layout receives
 * the pager) and the page views; pages run on without end, so positions passed to
 * instantiateItem/onViewSelected grow past the banner count (use position % count).
 */
public abstract class HeaderView extends RelativeLayout {

    private static final int LOOPS = 10000;

    protected int extraType;
    protected RequestManager mImageLoader;
    protected List<NewsItem.DataBean> mBanners = new ArrayList<>();
    /** Index in mBanners of the page showing. */
    protected int mCurrentItem;
    protected BannerView mBannerView;

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Example: 3 banners give 30000 pages, while 0 or 1 banners give 0 or 1 pages, so a
            // single banner does not loop.
            return mBanners.size() > 1 ? mBanners.size() * LOOPS : mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = HeaderView.this.instantiateItem(position);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBanners.size() > 0) {
                        // The size check covers a page built before the list was emptied; position
                        // % size maps the looping position to a real index.
                        onItemClick(position % mBanners.size());
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so no page
            // keeps an old banner after setBanners.
            return POSITION_NONE;
        }
    };

    public HeaderView(Context context, RequestManager imageLoader, int extraType) {
        super(context);
        this.mImageLoader = imageLoader;
        this.extraType = extraType;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // init calls getLayoutId from this constructor, before the subclass's own field
        // initializers run, so getLayoutId must not depend on those fields.
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        View container = findViewById(R.id.banner_layout);
        // The pager is inserted at index 0, beneath the container's other children. When no
        // banner_layout ViewGroup is found, it is added to the header itself.
        mBannerView = new BannerView(context);
        ((ViewGroup) (container instanceof ViewGroup ? container : this)).addView(mBannerView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBannerView.setAdapter(mAdapter);
        mBannerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onViewSelected(position);
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract View instantiateItem(int position);

    public abstract void onItemClick(int position);

    public void onViewSelected(int position) {
        // An override that skips super leaves mCurrentItem stale.
        mCurrentItem = mBanners.size() > 0 ? position % mBanners.size() : 0;
    }

    public void setBanners(List<NewsItem.DataBean> banners) {
        mBanners.clear();
        if (banners != null) {
            mBanners.addAll(banners);
        }
        mCurrentItem = 0;
        mAdapter.notifyDataSetChanged();
        // The adapter is notified before this jump so the pager knows the new count. Example: 3
        // banners start at 3 * 10000 / 2 = 15000, and 15000 % 3 = 0, so the first banner shows
        // with room to swipe either way.
        mBannerView.setCurrentItem(mBanners.size() > 1 ? mBanners.size() * LOOPS / 2 : 0, false);
    }

    /** Banners from a list response: show them and let them turn by themselves. */
    public void requestBanner(List<NewsItem.DataBean> headimg) {
        setBanners(headimg);
        mBannerView.startAutoPlay();
    }

    public int getExtraType() {
        return extraType;
    }
}
