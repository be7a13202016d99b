package com.quararen.yum.huanjiang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtils {

    /**
     * Loads url (GIFs animate) into target; placeholderRes, when not 0, shows while loading and on
     * failure. Source data is cached so a GIF is not decoded twice.
     */
    public static void LoadImage(Context context, String url, ImageView target, int placeholderRes) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        request.into(target);
    }
}
