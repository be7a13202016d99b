/*
 * Shows a channel as a grid: it reads the channel id and name from the launching intent, shows the
 * name in the bound title view, and places a ChannelGridFragment into fl_content.
 */
package com.quararen.yum.huanjiang.module.channel.activities;

import android.widget.TextView;

import butterknife.BindView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.channel.fragments.ChannelGridFragment;

public class ChannelGridActivity extends BackActivity {

    @BindView(R.id.title)
    TextView mTvTitle;
    private int channelId;
    private String channelName;

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle("");
        // A missing "channelId" extra becomes 0, so the fragment then gets "0".
        channelId = getIntent().getIntExtra("channelId",0);
        channelName = getIntent().getStringExtra("channelName");
        mTvTitle.setText(channelName);
        // The fragment takes the id as text, so the int is joined to an empty string, turning 42
        // into "42".
        addFragment(R.id.fl_content, ChannelGridFragment.newInstance("" + channelId));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_channel_grid;
    }

}
