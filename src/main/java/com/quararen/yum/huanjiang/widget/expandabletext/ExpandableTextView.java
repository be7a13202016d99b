/*
 * setOriginalText stores the text and counts its lines with a StaticLayout at the width from
 * initWidth, or the screen width. Only when that count is above the fold lines does it show
 * folded(). A click flips mExpanded and swaps between folded() and expanded(), optionally
 * animating the height to the remeasured size. The setters for colors, animation and close
 * placement only store values, which take effect on the next setOriginalText or click.
 */
package com.quararen.yum.huanjiang.widget.expandabletext;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;

/**
 * Text folded to maxLines lines ending in "…展开"; a tap unfolds it with a "收起" suffix and a tap
 * again folds it. initWidth must be called before setOriginalText, since the fold is measured
 * against that width.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private CharSequence mOriginal = "";
    private int mFoldLines = 3;
    private int mWidth;
    private boolean mExpanded;
    private boolean mFoldable;
    private boolean mHasAnimation;
    private boolean mCloseInNewLine;
    private int mOpenColor = 0xFF1976D2;
    private int mCloseColor = 0xFF1976D2;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void initWidth(int width) {
        mWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // super is not called, so TextView's own line limit is untouched. The value only sets how
        // many lines the folded text may fill, and it is never below 1.
        mFoldLines = Math.max(1, maxLines);
    }

    public void setHasAnimation(boolean hasAnimation) {
        mHasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        mCloseInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int color) {
        mOpenColor = color;
    }

    public void setCloseSuffixColor(int color) {
        mCloseColor = color;
    }

    public void setOriginalText(CharSequence text) {
        mOriginal = text == null ? "" : text;
        mExpanded = false;
        mFoldable = lines(mOriginal) > mFoldLines;
        setText(mFoldable ? folded() : mOriginal);
    }

    private int lines(CharSequence text) {
        // The width from initWidth, or else the screen width, minus padding, kept at least 1px.
        // The layout uses the view's paint and spacing so the count matches what is drawn.
        int w = (mWidth > 0 ? mWidth : getResources().getDisplayMetrics().widthPixels)
                - getPaddingLeft() - getPaddingRight();
        return new StaticLayout(text, getPaint(), Math.max(w, 1), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount();
    }

    private CharSequence suffixed(CharSequence text, String suffix, int color) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text).append(suffix);
        sb.setSpan(new ForegroundColorSpan(color), sb.length() - suffix.length(), sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** The longest head of the text that still fits in the fold lines together with "…展开". */
    private CharSequence folded() {
        String open = getResources().getString(R.string.widget_expand_open);
        int lo = 0;
        int hi = mOriginal.length();
        while (lo < hi) {
            // A binary search for the longest prefix whose folded form fits. mid rounds up, so lo
            // = mid always makes progress and the loop ends; for example, lo 0 and hi 1 give mid
            // 1, and then either lo becomes 1 or hi becomes 0.
            int mid = (lo + hi + 1) / 2;
            if (lines(suffixed(mOriginal.subSequence(0, mid), "…" + open, mOpenColor)) <= mFoldLines) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return suffixed(mOriginal.subSequence(0, lo), "…" + open, mOpenColor);
    }

    private CharSequence expanded() {
        String close = getResources().getString(R.string.widget_expand_close);
        return suffixed(mOriginal, (mCloseInNewLine ? "\n" : " ") + close, mCloseColor);
    }

    @Override
    public void onClick(View v) {
        if (!mFoldable) {
            return;
        }
        mExpanded = !mExpanded;
        final int from = getHeight();
        setText(mExpanded ? expanded() : folded());
        // Without animation, or before the view has a height, the new text only triggers a normal
        // relayout.
        if (!mHasAnimation || from == 0) {
            return;
        }
        // The new text is measured at the current width with unbounded height to get the target
        // height.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        ValueAnimator anim = ValueAnimator.ofInt(from, getMeasuredHeight()).setDuration(250);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                // Intermediate frames pin the height; the last frame returns it to WRAP_CONTENT so
                // later text changes resize the view again.
                lp.height = animation.getAnimatedFraction() < 1f
                        ? (Integer) animation.getAnimatedValue() : ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);
            }
        });
        anim.start();
    }
}
