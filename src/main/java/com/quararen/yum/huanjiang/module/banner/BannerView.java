/*
 * Adds to ViewPager a Runnable that advances one page and then reschedules itself. startAutoPlay
 * turns on the flag, and schedule keeps at most one turn pending, posting it only while the view
 * is attached. Attaching, touch release and each turn call schedule, while touch down and
 * detaching cancel the pending turn.
 */
package com.quararen.yum.huanjiang.module.banner;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Banner pager that turns to the next page by itself every few seconds while it is on screen and
 * not being touched.
 */
public class BannerView extends ViewPager {

    /** Scales the neighbouring pages while the banner is dragged or scrolled. */
    public interface BannerTransformer {
        void curPageTransform(View view1, View view2, View view3, boolean pos1, int totalDist,
                              int currentDragX, int currentInitX, boolean pos2);

        void onScroll(View view1, View view2, View view3, int width, int scrollX);
    }

    private static final long INTERVAL = 4000;
    /**
     * Set true only by startAutoPlay and never cleared.
     */
    private boolean mAutoPlay;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With no adapter or only one page it does not move, but it still reschedules.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            schedule();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without a fixed height from the layout, the banner is 16:9. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: an exact width of 1080 px gives 1080 * 9 / 16 = 607 px with integer
            // division.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        schedule();
    }

    private void schedule() {
        // Removing first keeps a single turn pending. Otherwise attach, startAutoPlay and a touch
        // release would each queue one, and pages would skip faster.
        removeCallbacks(mNext);
        if (mAutoPlay && ViewCompat.isAttachedToWindow(this)) {
            postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Touch down cancels the pending turn so the page does not move mid-drag; release
            // starts a full interval again.
            removeCallbacks(mNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
