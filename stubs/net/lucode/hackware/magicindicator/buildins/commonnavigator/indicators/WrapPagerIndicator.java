// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a filled rounded
// block behind the selected title's text, 10dp wider and 6dp taller on each side.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Fills a block behind the title's text. Its radius starts at 0, so the corners stay square until
 * setRoundRadius is called, whereas MagicIndicator rounds them to half the block's height by
 * default.
 */
public class WrapPagerIndicator extends PagerIndicatorView {
    private final int mHorizontalPadding;
    private final int mVerticalPadding;

    public WrapPagerIndicator(Context context) {
        super(context);
        mHorizontalPadding = UIUtil.dip2px(context, 10);
        mVerticalPadding = UIUtil.dip2px(context, 6);
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    float[] edges(View title) {
        if (!(title instanceof TextView)) return new float[]{title.getLeft(), title.getRight()};
        TextView text = (TextView) title;
        float width = text.getPaint().measureText(text.getText().toString()) + 2 * mHorizontalPadding;
        float left = title.getLeft() + (title.getWidth() - width) / 2;
        return new float[]{left, left + width};
    }

    @Override
    void drawBar(Canvas canvas, float left, float right, View title, int position, float offset) {
        float height = title.getHeight();
        if (title instanceof TextView) {
            Paint.FontMetrics metrics = ((TextView) title).getPaint().getFontMetrics();
            height = Math.min(height, metrics.descent - metrics.ascent + 2 * mVerticalPadding);
        }
        float top = (getHeight() - height) / 2;
        mRect.set(left, top, right, top + height);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
