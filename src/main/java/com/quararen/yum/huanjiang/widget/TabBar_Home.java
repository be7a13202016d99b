/*
 * Adds a refresh mode to the tab cell. setRefresh replaces the icon image and spins it with an
 * endless rotation. setNormal stops the rotation and hands the icon back to the base class's
 * updateState, which repaints it for the current selected state.
 */
package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.quararen.yum.huanjiang.R;

/**
 * The home tab: built-in icon and name; re-tapping it while selected shows a spinning refresh
 * icon until setNormal().
 */
public class TabBar_Home extends TabBar_Mains {

    public TabBar_Home(Context context) {
        super(context);
        setName(context.getString(R.string.widget_tab_home));
        setIcon(null, null, R.drawable.widget_tab_home);
    }

    /**
     * The image is set directly, so it stays until updateState runs again, through setNormal,
     * setSelected, setIcon or setTextColor.
     */
    public void setRefresh() {
        mIcon.setImageResource(R.drawable.widget_tab_refresh);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mIcon.startAnimation(rotate);
    }

    public void setNormal() {
        mIcon.clearAnimation();
        updateState();
    }
}
