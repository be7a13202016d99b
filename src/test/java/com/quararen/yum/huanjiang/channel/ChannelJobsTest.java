/*
 * Opens channel 8, named 乡镇, both as a tabbed channel page and as a grid, and checks that
 * sub-channels show their stories. In the tabbed view, opening a sub-channel keeps the parent's
 * title. In the grid, tapping a sub-channel opens its news list under the sub-channel's own name.
 */
package com.quararen.yum.huanjiang.channel;

import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.VideoJobs;
import com.quararen.yum.huanjiang.module.channel.activities.ChannelActivity;
import com.quararen.yum.huanjiang.module.channel.activities.ChannelGridActivity;
import com.quararen.yum.huanjiang.module.channel.activities.ChannelNewsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChannelJobsTest extends VideoJobs {
    @Test
    public void channelShowsASubChannelPageForEveryType() throws Exception {
        ChannelActivity c = start(ChannelActivity.class, intent(ChannelActivity.class).putExtra("channelId", 8).putExtra("channelName", "乡镇"));
        waitText(c, "思恩镇开展环境整治");
        waitText(c, "大才乡");
        // 村屯 is itself a channel (type 100): its page is a pager of its own sub-channels.
        waitText(c, "村屯").performClick();
        waitText(c, "下南");
        // The title still shows the parent channel's name after a sub-channel page is opened.
        assertEquals("乡镇", ((TextView) c.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void channelGridOpensASubChannelsNews() throws Exception {
        ChannelGridActivity g = start(ChannelGridActivity.class, intent(ChannelGridActivity.class).putExtra("channelId", 8).putExtra("channelName", "乡镇"));
        waitText(g, "村屯");
        // Tapping a sub-channel row opens ChannelNewsActivity titled with that sub-channel's name.
        tapRow(g, "大才乡");
        ChannelNewsActivity n = next(g, ChannelNewsActivity.class);
        waitText(n, "大才乡修通屯级公路");
        assertEquals("大才乡", ((TextView) n.findViewById(R.id.title)).getText().toString());
    }
}
