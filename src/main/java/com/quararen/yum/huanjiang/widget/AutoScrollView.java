package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container for a detail page's header: subclasses inflate their layout into it and it
 * grows with its content (the article web view inside is WRAP_CONTENT), so the list that shows it
 * as row 0 scrolls the whole page.
 */
public class AutoScrollView extends LinearLayout {

    public AutoScrollView(Context context) {
        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
