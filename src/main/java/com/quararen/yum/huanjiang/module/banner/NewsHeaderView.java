/*
 * Shows a news header: a paged banner of NewsItem.DataBean entries whose title and special-tag
 * icon follow the selected page, plus a pinned item row filled by setRecTop. mBanners,
 * mCurrentItem, mImageLoader and extraType come from HeaderView. init binds the layout's views.
 * Only when extraType is 1 does init also append a RecServiceView and a HotNewsView, which
 * refreshService and refreshHot then reload. instantiateItem builds each page, and onItemClick
 * opens the tapped entry through NewsItem.enterNews.
 */
package com.quararen.yum.huanjiang.module.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.module.news.widget.HotNewsView;
import com.quararen.yum.huanjiang.module.news.widget.service.RecServiceView;
import com.quararen.yum.huanjiang.utils.StringUtils;
import com.quararen.yum.huanjiang.widget.ViewNewsBanner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class NewsHeaderView extends HeaderView {

    private TextView mTitleTextView;
    private ImageView mHeadTagView;
    private LinearLayout mOtherViews;

    private RecServiceView mVRecService;

    private HotNewsView mVHotNews;
    private LinearLayout mLlRecTop;
    private RequestManager mLoader;
    private LinearLayout mLlNewsItem;
    private TextView mTextTitle;
    private TextView mTextTime;
    ImageView mImageTag;
    private ImageView mImageView;
    private TextView mTextOrigin;

    public NewsHeaderView(Context context, RequestManager loader, int extraType) {
        super(context, loader, extraType);
        this.mLoader = loader;

    }


    public void refreshService() {
        // This does nothing unless extraType is 1, because only then does init create the service
        // view; the null check also covers a call made before init has run.
        if (extraType == 1) {
            if (mVRecService != null) {
                mVRecService.requestService(true);
            }
        }
    }


    public void refreshHot() {
        if (extraType == 1) {

            if (mVHotNews != null) {
                mVHotNews.requestHotNews();
            }
        }
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mHeadTagView = (ImageView) findViewById(R.id.iv_head_tag);
        mOtherViews = (LinearLayout) findViewById(R.id.other_views);


        // The service block is added before the hot-news block, so it sits above it in
        // other_views, after anything the layout already holds there.
        if (extraType == 1) {
            mVRecService = new RecServiceView(context, 1);
            mOtherViews.addView(mVRecService);
            mVHotNews = new HotNewsView(context, mImageLoader);
            mOtherViews.addView(mVHotNews);
        }


        mImageTag = (ImageView) findViewById(R.id.iv_tag);
        mLlRecTop = (LinearLayout) findViewById(R.id.ll_rec_top);
        mLlNewsItem = (LinearLayout) findViewById(R.id.ll_news_item);
        mTextTitle = (TextView) findViewById(R.id.tv_top_title);
        mTextTime = (TextView) findViewById(R.id.tv_time);
        mImageView = (ImageView) findViewById(R.id.iv_image);
        mTextOrigin = (TextView) findViewById(R.id.tv_origin);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_banner;
    }

    @Override
    public void onViewSelected(int position) {
        super.onViewSelected(position);
        // The position is wrapped by the banner count, so 7 with 3 banners shows banner 1; the
        // size check avoids a division by zero on an empty list.
        if (mBanners.size() != 0) {
            mTitleTextView.setText(mBanners.get(position % mBanners.size()).getTitle());
            setTag(mHeadTagView, mBanners.get(position % mBanners.size()));
        }
    }

    @Override
    public void setBanners(List<NewsItem.DataBean> banners) {
        super.setBanners(banners);
        // 初始化 数据 第一个
        if (banners.size() > 0 && mCurrentItem == 0) {
            // While the banner is still on page 0, the first entry seeds the title and tag here;
            // later page changes update them through onViewSelected.
            mTitleTextView.setText(banners.get(0).getTitle());
            setTag(mHeadTagView, banners.get(0));
        }


    }


    @Override
    public void onItemClick(int position) {
        // Unlike the other methods, this uses the index without wrapping it, and a null entry
        // opens nothing.
        NewsItem.DataBean banner = mBanners.get(position);
        if (banner != null) {
            NewsItem.enterNews(getContext(), banner);
        }

    }

    @Override
    protected View instantiateItem(int position) {

        ViewNewsBanner viewBanner = new ViewNewsBanner(getContext());
        if (mBanners.size() != 0) {
            // Java's % keeps the sign of the left operand, so -1 % 3 is -1; the range check then
            // leaves that page empty instead of indexing out of bounds.
            int finalPosition = position % mBanners.size();
            if (finalPosition >= 0 && finalPosition < mBanners.size())
                viewBanner.initData(mImageLoader, mBanners.get(finalPosition));
        }
        return viewBanner;
    }

    private void setTag(ImageView imageView, final NewsItem.DataBean item) {
        // Only show_type 4 shows the special tag; every other type hides the view, so a view
        // reused for another item does not keep an old tag.
        if (item.getShow_type() == 4) {
            imageView.setImageResource(R.mipmap.tag_special);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }


    /**
     * This makes the pinned row visible and refills every field; nothing in this class hides the
     * row again.
     */
    public void setRecTop(final NewsItem.DataBean item) {
        mLlRecTop.setVisibility(VISIBLE);
        mLlNewsItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsItem.enterNews(getContext(), item);

            }
        });
        setTag(mImageTag, item);
        mTextTitle.setText(item.getTitle());
        // This uses the device's default locale and time zone; the formatted string is then turned
        // into relative text by StringUtils.formatSomeAgo.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // public_time is in seconds, and multiplying by the long 1000L avoids int overflow:
        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
        String time = df.format(item.getPublic_time() * 1000L);
        mTextTime.setText(StringUtils.formatSomeAgo(time));
        // An empty source hides the origin view; a source shows it again.
        if (!TextUtils.isEmpty(item.getCopyfrom())) {
            mTextOrigin.setText(item.getCopyfrom());
            mTextOrigin.setVisibility(VISIBLE);
        } else {
            mTextOrigin.setVisibility(GONE);
        }
        // With no images, mImageView is cleared, so an earlier item's picture does not stay.
        if (item.getImages().size() > 0)
            Glide.with(getContext()).load(item.getImages().get(0)).fitCenter()
                    .error(R.drawable.errorview)
                    .placeholder(R.color.grey_50)
                    .into(mImageView);
        else
            Glide.clear(mImageView);
    }
}
