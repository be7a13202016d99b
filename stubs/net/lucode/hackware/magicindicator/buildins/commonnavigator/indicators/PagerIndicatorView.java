// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): shared part of the
// indicators. It follows the pager between the current title and the next one; the left edge moves
// by the start interpolator and the right edge by the end interpolator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

abstract class PagerIndicatorView extends View implements IPagerIndicator {
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF mRect = new RectF();
    float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<View> mTitles;
    private int mPosition;
    private float mOffset;
    private int mState = ViewPager.SCROLL_STATE_IDLE;

    PagerIndicatorView(Context context) {
        super(context);
    }

    /** Left and right edge of the indicator under this title. */
    abstract float[] edges(View title);

    abstract void drawBar(Canvas canvas, float left, float right, View title, int position, float offset);

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled already moves the indicator.
        if (mState == ViewPager.SCROLL_STATE_IDLE) onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mState = state;
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitles = titleViews;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.isEmpty()) return;
        int last = mTitles.size() - 1;
        View current = mTitles.get(Math.min(mPosition, last));
        float[] from = edges(current);
        float[] to = edges(mTitles.get(Math.min(mPosition + 1, last)));
        float left = from[0] + (to[0] - from[0]) * mStartInterpolator.getInterpolation(mOffset);
        float right = from[1] + (to[1] - from[1]) * mEndInterpolator.getInterpolation(mOffset);
        drawBar(canvas, left, right, current, mPosition, mOffset);
    }
}
