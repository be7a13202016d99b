package com.quararen.yum.huanjiang.module.video.fragments;

import com.quararen.yum.huanjiang.module.news.fragments.NewsDetailFragment;
import com.quararen.yum.huanjiang.module.video.contract.DetailContract;

/**
 * Text, counters and comments under the player of VideoDetailsActivity: the same body as a news
 * detail. The host plays the video itself.
 */
public class VideoDetailFragment extends NewsDetailFragment implements DetailContract.View {

    public static VideoDetailFragment newInstance() {
        return new VideoDetailFragment();
    }
}
