/*
 * The icon sources (two URLs and a fallback drawable) and the selected text color live in fields,
 * and every setter that changes them ends in updateState. updateState repaints the name color and
 * the icon from those fields and from isSelected(). setSelected is overridden so that a selection
 * change also goes through updateState, and subclasses reuse mIcon, mName and updateState.
 */
package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;

/**
 * One cell of the bottom tab bar: icon over name. The icon comes from the server (normal / hover
 * URLs) or, without URLs, from a local drawable (a selector reacting to the selected state).
 */
public class TabBar_Mains extends LinearLayout {

    protected ImageView mIcon;
    protected TextView mName;
    private String mIconNormal;
    private String mIconHover;
    private int mIconRes;
    private int mSelectedColor;

    public TabBar_Mains(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.widget_tab_bar, this, true);
        mIcon = (ImageView) findViewById(R.id.iv_tab_icon);
        mName = (TextView) findViewById(R.id.tv_tab_name);
        mSelectedColor = getResources().getColor(R.color.widget_tab_selected);
        // This runs while mIconRes is still 0 and both URLs are null, so only the name color is
        // set and the icon from the inflated layout stays.
        updateState();
    }

    public void setIcon(String normal, String hover, int drawable) {
        mIconNormal = normal;
        mIconHover = hover;
        // A drawable of 0 means none was given. The default keeps mIconRes non-zero from here on,
        // so updateState always has a local image and Glide always has a placeholder and error
        // image.
        mIconRes = drawable != 0 ? drawable : R.drawable.widget_tab_default;
        updateState();
    }

    public void setTextColor(int color) {
        mSelectedColor = color;
        updateState();
    }

    public void setName(String name) {
        mName.setText(name);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateState();
    }

    protected void updateState() {
        mName.setTextColor(isSelected() ? mSelectedColor : getResources().getColor(R.color.widget_tab_normal));
        String url = isSelected() ? mIconHover : mIconNormal;
        if (TextUtils.isEmpty(url)) {
            if (mIconRes != 0) {
                mIcon.setImageResource(mIconRes);
            }
        } else {
            Glide.with(getContext()).load(url).fitCenter().error(mIconRes).placeholder(mIconRes).into(mIcon);
        }
    }
}
