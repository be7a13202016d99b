/*
 * Shows the news of one topic channel. It reads a serialized GroupBean from the "groupBean" extra,
 * titles the screen with the group's name and adds a SpecialChannelNewsFragment for the group's id
 * into fl_content.
 */
package com.quararen.yum.huanjiang.module.special.activities;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.entities.SpecialDetailBean;
import com.quararen.yum.huanjiang.module.special.fragments.SpecialChannelNewsFragment;

/**
 * 专题频道页面
 */

public class SpecialChannelNewsActivity extends BackActivity {

    TextView mTvTitle;

    private SpecialDetailBean.DataBean.GroupBean groupBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        // The cast throws ClassCastException if the extra holds another Serializable type.
        groupBean = (SpecialDetailBean.DataBean.GroupBean) getIntent().getSerializableExtra("groupBean");
        // Without the extra the screen has no title text and no content fragment.
        if (groupBean != null) {
            mTvTitle.setText(groupBean.getName());
            addFragment(R.id.fl_content, SpecialChannelNewsFragment.instantiate(groupBean.getId()));
        }
    }
}
