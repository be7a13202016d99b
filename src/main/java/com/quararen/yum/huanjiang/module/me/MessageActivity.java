/*
 * Shows the user's messages: a BackActivity on the shared activity_common layout that sets its
 * title text and adds MyMessageFragment to the fl_content container.
 */
package com.quararen.yum.huanjiang.module.me;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.me.fragments.MyMessageFragment;

import butterknife.BindView;

/**
 * 功能：我的消息
 */
public class MessageActivity extends BackActivity {
    @BindView(R.id.title)
    TextView mTvTitle;

    @Override
    protected void initWidget() {
        super.initWidget();
        // The text goes to the layout's own title view, not to the activity title.
        mTvTitle.setText("我的消息");
        addFragment(R.id.fl_content, MyMessageFragment.instantiate());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }
}
