/*
 * Looks up each view of a video list row by id in the given source view and assigns it, cast to
 * its declared type, to the matching field of a RecNewsItemAdapter.VideoHolder. unbind later
 * clears those fields. The constructor runs from ButterKnife.bind in the holder's constructor, so
 * the fields are set before the holder configures its player. Each lookup is required, so a layout
 * missing one of these ids fails at bind time instead of leaving a null field.
 */
package com.quararen.yum.huanjiang.module.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.widget.MediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public final class RecNewsItemAdapter$VideoHolder_ViewBinding implements Unbinder {

    /**
     * Holds the holder only between construction and unbind. It is null afterwards, which is how
     * unbind detects a second call.
     */
    private RecNewsItemAdapter.VideoHolder target;

    @UiThread
    public RecNewsItemAdapter$VideoHolder_ViewBinding(RecNewsItemAdapter.VideoHolder target, View source) {
        this.target = target;

        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.title_video, "field 'videoTitle'", TextView.class);
        target.news_source = Utils.findRequiredViewAsType(source, R.id.news_source, "field 'news_source'", TextView.class);
        target.news_time = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'news_time'", TextView.class);
        target.videoViews = Utils.findRequiredViewAsType(source, R.id.video_views, "field 'videoViews'", TextView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_texture_view, "field 'videoView'", PLVideoTextureView.class);
        target.stopPlayImage = Utils.findRequiredViewAsType(source, R.id.cover_stop_play, "field 'stopPlayImage'", ImageButton.class);
        target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", ImageView.class);
        // Looked up without a type cast because the holder declares this field as a plain View, so
        // any view class in the layout fits.
        target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.fullScreenImage = Utils.findRequiredViewAsType(source, R.id.full_screen_image, "field 'fullScreenImage'", ImageButton.class);
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", MediaController.class);
    }

    @Override
    public void unbind() {
        RecNewsItemAdapter.VideoHolder target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the row views, so the holder must
        // not touch them after unbind.
        target.videoTitle = null;
        target.news_source = null;
        target.news_time = null;
        target.videoViews = null;
        target.videoView = null;
        target.stopPlayImage = null;
        target.coverImage = null;
        target.loadingView = null;
        target.fullScreenImage = null;
        target.mediaController = null;
    }
}
