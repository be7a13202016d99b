/*
 * Shows one channel's screen: it reads the channel id and name from the launching intent, shows
 * the name in the bound title view, and places a ChannelFragment for that id into fl_content.
 */
package com.quararen.yum.huanjiang.module.channel.activities;

import android.widget.TextView;

import butterknife.BindView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.channel.fragments.ChannelFragment;

public class ChannelActivity extends BackActivity {

    @BindView(R.id.title)
    TextView mTvTitle;
    private int channelId;
    private String channelName;

    @Override
    protected void initWidget() {
        super.initWidget();
        // Clears the activity's own title, because the channel name goes into mTvTitle instead.
        setTitle("");
        // Falls back to 0 when the intent carries no "channelId" extra.
        channelId = getIntent().getIntExtra("channelId",0);
        channelName = getIntent().getStringExtra("channelName");
        mTvTitle.setText(channelName);
        addFragment(R.id.fl_content, ChannelFragment.newInstance(channelId, 1));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_channel;
    }

}
