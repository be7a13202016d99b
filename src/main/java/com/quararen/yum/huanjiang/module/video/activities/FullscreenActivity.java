/*
 * Plays one video full screen, taking the start position and play state from the launching intent.
 * initWidget reads the extras, sets up the player view with a buffering indicator and landscape
 * controller, and starts playback only if the caller was playing. Listeners hide the controller
 * when rendering begins, switch to landscape for wide unrotated video, and close the screen when
 * playback ends. onPause and onResume save and restore the play state, and onDestroy stops
 * playback.
 */
package com.quararen.yum.huanjiang.module.video.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.BaseActivity;
import com.quararen.yum.huanjiang.config.Const;
import com.quararen.yum.huanjiang.widget.MediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * 视听播报全屏视频播放
 */
public class FullscreenActivity extends BaseActivity {

    protected TextView mFullText;
    protected PLVideoTextureView mVideoView;
    protected MediaController mLandscapeMC;

    protected View loadingView;

    /**
     * Rotation reported by the player. onVideoSizeChanged forces landscape only while this is 0.
     */
    private int mVideoRotation;

    private String videoPath;
    /**
     * Start offset handed to Const.createAVOptionsByPosition. It is 0 when the extra is missing.
     */
    private long position;
    private boolean isPlaying;
    private String title;

    public void onClick(View view) {
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fullscreen;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        isPlaying = getIntent().getBooleanExtra("isPlaying", false);
        position = getIntent().getLongExtra("position", 0);
        videoPath = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        mFullText.setText(title);

        mVideoView.setAVOptions(Const.createAVOptionsByPosition(position));
        mVideoView.setBufferingIndicator(loadingView);
        mVideoView.setMediaController(mLandscapeMC);
        mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        mVideoView.setLooping(false);

        mVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mLandscapeMC.hide();
                } else if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                    mVideoRotation = extra;
                }
            }
        });
        mVideoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Landscape is forced only when the frame is wider than it is tall, no rotation
                // was reported, and the requested orientation is still portrait. For example,
                // 1280x720 at rotation 0 switches, but 720x1280 does not.
                if (width > height && mVideoRotation == 0 && FullscreenActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    FullscreenActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                finish();
            }
        });

        mVideoView.setVideoPath(videoPath);

        if(isPlaying){
            mVideoView.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before pause(), because after pause the player would report that it is not playing.
        isPlaying = mVideoView.isPlaying();
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only what was playing: a video paused in the list stays paused here.
        if (isPlaying) {
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the activity is destroyed. Reaching the end of the video leads here
        // too, through finish.
        mVideoView.stopPlayback();
    }
}
