/*
 * onTouchEvent asks spanAt for the ClickableSpan under each touch and remembers the one pressed on
 * ACTION_DOWN. The gesture is consumed only while such a span is held. The span's onClick fires on
 * ACTION_UP only if the finger is still over that same span. Touches that start outside a link go
 * to TextView's own handling.
 */
package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Text view for comment text with links: a tap on a link opens it, a tap anywhere else is left to
 * the row (LinkMovementMethod would take every touch and the row's click would be lost).
 */
public class TweetTextView extends TextView {

    private ClickableSpan mPressed;

    public TweetTextView(Context context) {
        super(context);
    }

    public TweetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ClickableSpan span = spanAt(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = span;
                // Returning true on a link claims the rest of the gesture, so the matching UP
                // reaches this view.
                return span != null || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (mPressed != null) {
                    if (span == mPressed) {
                        span.onClick(this);
                    }
                    mPressed = null;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPressed = null;
                break;
            default:
                if (mPressed != null) {
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan spanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (!(getText() instanceof Spanned) || layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // getLineForVertical and getOffsetForHorizontal snap to the nearest line and character, so
        // a tap beside the line's text would otherwise still hit a link at its edge.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // The range has zero length at the tapped offset; when several spans cover it, the first
        // one returned wins.
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
