/*
 * Hosts the find screen. show() starts this activity from any context. initWidget() clears the
 * title, tints the status bar with the main color, switches its text to dark, and places a new
 * FindTabFragment into fl_content.
 */
package com.quararen.yum.huanjiang.module.find;

import android.content.Context;
import android.content.Intent;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.config.StatusBarUtil;

public class FindActivity extends BackActivity {
    public static void show(Context context) {
        context.startActivity(new Intent(context, FindActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color), 0);
        StatusBarUtil.setDarkMode(this); //沉浸式状态栏文字黑色
        addFragment(R.id.fl_content, FindTabFragment.newInstance());
    }

}
