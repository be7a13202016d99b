package com.quararen.yum.huanjiang.config;

import android.os.Environment;

import com.pili.pldroid.player.AVOptions;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.model.entities.FootCate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Const {
    /** Folder of the images the app saves. */
    public static final String DEFAULT_SAVE_IMAGE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "huanjiang" + File.separator + "images" + File.separator;

    /**
     * Player options for on-demand video: 10 s to prepare, hardware decoding when available.
     */
    public static AVOptions createAVOptions() {
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        return options;
    }

    /**
     * Same options, starting playback at positionMs.
     */
    public static AVOptions createAVOptionsByPosition(long positionMs) {
        AVOptions options = createAVOptions();
        options.setInteger(AVOptions.KEY_START_POSITION, (int) positionMs);
        return options;
    }

    /**
     * Bottom tabs used until the server's list is cached; the home tab must stay first.
     */
    public static List<FootCate> getDefaultFootCate() {
        String pkg = "com.quararen.yum.huanjiang.module.";
        List<FootCate> list = new ArrayList<>();
        list.add(new FootCate("首页", "home", pkg + "home.HomeTabFragment", null, null, 0));
        list.add(new FootCate("视听", "video", pkg + "video.StTabFragment", null, null, R.drawable.base_tab_video));
        list.add(new FootCate("爆料", "baoliao", pkg + "find.FindTabFragment", null, null, R.drawable.base_tab_baoliao));
        list.add(new FootCate("问政", "wenzheng", pkg + "networkwz.NetWorkWzTabFragment", null, null, R.drawable.base_tab_wenzheng));
        list.add(new FootCate("我的", "me", pkg + "me.MeFragment", null, null, R.drawable.base_tab_me));
        return list;
    }
}
