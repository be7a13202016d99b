/*
 * Screen for MyBaoMingFragment: BackActivity with the common layout, a blank activity title and a
 * fixed text in the layout's title view.
 */
package com.quararen.yum.huanjiang.module.me;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.me.fragments.MyBaoMingFragment;

import butterknife.BindView;

/**
 * 功能：我的报名
 */
public class MyBaomingActivity extends BackActivity {

    @BindView(R.id.title)
    TextView mTvTitle;

    @Override
    protected void initWidget() {
        super.initWidget();
        // Empties the activity title so only mTvTitle shows the screen's name.
        setTitle("");
        mTvTitle.setText("我的报名");
        addFragment(R.id.fl_content, MyBaoMingFragment.instantiate());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }
}
