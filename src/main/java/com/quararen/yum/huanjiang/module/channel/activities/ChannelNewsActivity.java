/*
 * Lists the news of one category: it takes a serialized category from the launching intent, shows
 * its name as the title, and fills fl_content with a NewsListFragment whose argument Bundle holds
 * the category id, position and extra type.
 */
package com.quararen.yum.huanjiang.module.channel.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.model.entities.NewsCateBean;
import com.quararen.yum.huanjiang.module.news.fragments.NewsListFragment;

public class ChannelNewsActivity extends BackActivity {
    @BindView(R.id.title)
    TextView mTvTitle;

    /**
     * Bundle keys used when building the fragment's arguments below.
     */
    private static final String ARG_COLUMN_ID = "param1";
    private static final String ARG_POSITION = "param2";
    private static final String ARG_EXTRA_TYPE = "param3";
    
    private NewsCateBean.DataBean cateBean;

    @Override
    protected void initWidget() {
        super.initWidget();
        // There is no null check, so if the intent lacks "cateBean" the next line throws a
        // NullPointerException.
        cateBean = (NewsCateBean.DataBean) getIntent().getSerializableExtra("cateBean");
        mTvTitle.setText(cateBean.getName());
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        // The id is stored as a String, so an id of 7 goes in as "7".
        args.putString(ARG_COLUMN_ID, ""+cateBean.getId());
        // Position and extra type are both fixed at 0 for this screen.
        args.putInt(ARG_POSITION, 0);
        args.putInt(ARG_EXTRA_TYPE, 0);
        fragment.setArguments(args);
        addFragment(R.id.fl_content, fragment);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

}
