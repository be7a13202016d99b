/*
 * setImage rebuilds one ImageView child per URL, capped at MAX with extra URLs ignored, and starts
 * a Glide load for each. onMeasure and onLayout then place the children on a grid whose column
 * count depends only on the child count. Every child is measured to the same cell size, so
 * onLayout can derive each position from a child's measured size plus the 4dp gap.
 */
package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.utils.StringUtils;

/**
 * Nine-grid (九宫图) of up to 9 pictures: one picture fills the width (ratio 16:9), more go three
 * to a row as squares; four go two by two.
 */
public class TweetPicturesLayout extends ViewGroup {

    private static final int MAX = 9;
    private final int mSpace;

    public TweetPicturesLayout(Context context) {
        this(context, null);
    }

    public TweetPicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setImage(String[] urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.length && i < MAX; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(iv);
            Glide.with(getContext()).load(StringUtils.fullUrl(urls[i])).centerCrop()
                    .error(R.drawable.widget_image_error).placeholder(R.color.widget_placeholder).into(iv);
        }
        requestLayout();
    }

    private int columns() {
        int n = getChildCount();
        // One child gives one column, two or four give two columns, and any other count gives
        // three. For example, five pictures make 3 columns and 2 rows, and four make a 2x2 grid.
        return n == 1 ? 1 : n == 2 || n == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        if (n == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cols = columns();
        // The width left after padding and the gaps between columns is split evenly. For example,
        // 300px with no padding, 3 columns and a 4px gap gives (300 - 8) / 3 = 97px cells.
        int cell = (width - getPaddingLeft() - getPaddingRight() - (cols - 1) * mSpace) / cols;
        // A lone picture is 16:9 rather than square, so a 300px cell becomes 300 * 9 / 16 = 168px
        // high.
        int cellH = n == 1 ? cell * 9 / 16 : cell;
        // This is a ceiling division: 5 children in 3 columns give (5 + 2) / 3 = 2 rows.
        int rows = (n + cols - 1) / cols;
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows * cellH + (rows - 1) * mSpace + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = getPaddingLeft() + (i % cols) * (child.getMeasuredWidth() + mSpace);
            int y = getPaddingTop() + (i / cols) * (child.getMeasuredHeight() + mSpace);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
