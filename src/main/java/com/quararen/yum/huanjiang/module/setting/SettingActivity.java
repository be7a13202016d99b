/*
 * Hosts the settings screen: the shared single-container layout with SettingFragment placed in it.
 */
package com.quararen.yum.huanjiang.module.setting;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;

/**
 * 设置
 */
public class SettingActivity extends BackActivity {

    @Override
    protected void initWidget() {
        super.initWidget();
        // Clears the toolbar's default title so that only the custom title view, filled on the
        // next line, shows text.
        setTitle("");
        ((TextView) findViewById(R.id.title)).setText(R.string.setting_title);
        addFragment(R.id.fl_content, SettingFragment.newInstance());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }
}
