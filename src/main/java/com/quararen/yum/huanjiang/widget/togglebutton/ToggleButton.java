/*
 * The whole state is the boolean mOn. toggle flips it, redraws and calls the listener, and the
 * click listener set in the constructor routes taps to toggle. onMeasure asks for 50x30dp unless
 * the parent dictates a size, and onDraw paints from the current size and state.
 */
package com.quararen.yum.huanjiang.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap (or toggle()) flips it and tells
 * the listener; setToggleOn/Off only set the state, for showing a stored setting.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int COLOR_ON = 0xFF4EBB7F;
    private static final int COLOR_OFF = 0xFFDADBDA;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOn;
    private OnToggleChanged mListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn() {
        mOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mOn = false;
        invalidate();
    }

    public void toggle() {
        mOn = !mOn;
        invalidate();
        if (mListener != null) {
            mListener.onToggle(mOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize takes the parent's size under EXACTLY and the smaller of the two sizes under
        // AT_MOST. Under UNSPECIFIED it keeps the dp default.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
                resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both ends of the track semicircles, and the
        // knob is centred on that same radius.
        float r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The knob is inset by h/15 all round, and its center sits r from the left edge when off
        // and r from the right edge when on. For example, h = 30 gives r = 15 and a knob radius of
        // 13.
        float border = h / 15;
        canvas.drawCircle(mOn ? w - r : r, r, r - border, mPaint);
    }
}
