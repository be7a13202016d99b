/*
 * Hosts a HistoryFragment in R.id.fl_content of the shared activity_common layout under the
 * history title; the list, its paging and taps all live in the fragment.
 */
package com.quararen.yum.huanjiang.module.me;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.me.fragments.HistoryFragment;

/**
 * 浏览记录
 */
public class HistoryActivity extends BackActivity {

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        ((TextView) findViewById(R.id.title)).setText(R.string.history_title);
        addFragment(R.id.fl_content, HistoryFragment.instantiate());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }
}
