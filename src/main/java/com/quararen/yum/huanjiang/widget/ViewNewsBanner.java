package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.NewsItem;
import com.quararen.yum.huanjiang.utils.StringUtils;

/**
 * One page of a news banner: the item's first picture, cropped to fill the page. The title is
 * shown by the banner header, page clicks are handled by the banner.
 */
public class ViewNewsBanner extends FrameLayout {

    private final ImageView mImage;

    public ViewNewsBanner(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initData(RequestManager loader, NewsItem.DataBean item) {
        mImage.setContentDescription(item.getTitle());
        String url = item.getImages() != null && item.getImages().size() > 0 ? item.getImages().get(0) : null;
        loader.load(StringUtils.fullUrl(url)).centerCrop()
                .error(R.drawable.widget_image_error).placeholder(R.color.widget_placeholder).into(mImage);
    }
}
