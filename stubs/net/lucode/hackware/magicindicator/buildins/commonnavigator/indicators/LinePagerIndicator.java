// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a line along the
// bottom, as wide as the title (MODE_MATCH_EDGE) or of a set width centred under it (MODE_EXACTLY).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Draws a line along the bottom between the edges the mode gives. Mode 1, MagicIndicator's
 * MODE_WRAP_CONTENT, is not defined here and draws edge to edge, where the library fits the line
 * to the title's text.
 */
public class LinePagerIndicator extends PagerIndicatorView {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private Integer[] mColors;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    /** One colour per page in turn; between pages the colour blends. */
    public void setColors(Integer... colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    float[] edges(View title) {
        if (mMode == MODE_EXACTLY) {
            float left = title.getLeft() + (title.getWidth() - mLineWidth) / 2;
            return new float[]{left, left + mLineWidth};
        }
        return new float[]{title.getLeft(), title.getRight()};
    }

    @Override
    void drawBar(Canvas canvas, float left, float right, View title, int position, float offset) {
        if (mColors != null && mColors.length > 0) {
            int n = mColors.length;
            mPaint.setColor((Integer) ARGB.evaluate(offset, mColors[position % n], mColors[(position + 1) % n]));
        }
        mRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
