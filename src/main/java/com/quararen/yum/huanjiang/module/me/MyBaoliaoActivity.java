/*
 * Hosts MyBaoLiaoFragment in the fl_content container of the shared activity_common layout, with
 * the back behaviour from BackActivity and a fixed title.
 */
package com.quararen.yum.huanjiang.module.me;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.me.fragments.MyBaoLiaoFragment;

import butterknife.BindView;

/**
 * 功能：我的爆料
 */
public class MyBaoliaoActivity extends BackActivity {

    @BindView(R.id.title)
    TextView mTvTitle;

    @Override
    protected void initWidget() {
        super.initWidget();
        // Blanks the activity title, so the visible title text is the one set on mTvTitle next.
        setTitle("");
        mTvTitle.setText("我的爆料");
        addFragment(R.id.fl_content, MyBaoLiaoFragment.instantiate());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }
}
