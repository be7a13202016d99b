/*
 * BackActivity that shows MySubscribeFragment inside fl_content of activity_common and labels
 * itself through the layout's title TextView.
 */
package com.quararen.yum.huanjiang.module.me;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.me.fragments.MySubscribeFragment;

import butterknife.BindView;

/**
 * 功能：我的订阅
 */
public class MySubscribeActivity extends BackActivity {
    @BindView(R.id.title)
    TextView mTvTitle;

    @Override
    protected void initWidget() {
        super.initWidget();
        // Empty activity title; the visible name is the text set on mTvTitle.
        setTitle("");
        mTvTitle.setText("我的订阅");
        addFragment(R.id.fl_content, MySubscribeFragment.instantiate());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }
}
