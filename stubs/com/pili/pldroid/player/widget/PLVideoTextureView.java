// Stand-in for PLDroidPlayer's PLVideoTextureView (com.pili.pldroid.player, not served). It decodes
// nothing: it reads the media's duration, size and rotation with MediaMetadataRetriever, then keeps
// the play state and a clock for the position, and fires the listeners a player would (rendering
// start on the first play, size and rotation when prepared, completion at the end). When the
// duration cannot be read, playback runs without an end.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.util.HashMap;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };
    private AVOptions mOptions;
    private View mBufferingIndicator;
    private IMediaController mController;
    private PLOnInfoListener mOnInfoListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private int mAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private boolean mLooping;
    // Bumped on every open and stop, so metadata read for an older path is dropped.
    private int mGeneration;
    private boolean mPrepared, mWantPlay, mPlaying, mRendered;
    private long mDuration, mPosition, mStartedAt;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options;
    }

    public void setBufferingIndicator(View view) {
        mBufferingIndicator = view;
        showBuffering(false);
    }

    public void setMediaController(IMediaController controller) {
        if (mController != null) mController.hide();
        mController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setEnabled(mPrepared);
        }
    }

    /**
     * Only stores the ratio, and nothing in this stub reads it, whereas the library's view scales
     * the picture to the chosen ratio.
     */
    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    /** Opens the media; a start() before or after it plays once it is prepared. */
    public void setVideoPath(final String path) {
        reset(false);
        final int generation = mGeneration;
        showBuffering(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long[] meta = readMetadata(path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == mGeneration) onPrepared(meta);
                    }
                });
            }
        }).start();
    }

    /** Duration (ms), width, height and rotation; 0 where unknown. */
    private static long[] readMetadata(String path) {
        long[] meta = new long[4];
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_DURATION, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION};
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) retriever.setDataSource(path, new HashMap<String, String>());
            else retriever.setDataSource(path);
            for (int i = 0; i < keys.length; i++) {
                String value = retriever.extractMetadata(keys[i]);
                if (value != null) meta[i] = Long.parseLong(value.trim());
            }
        } catch (Exception e) {
            // Unreadable media: duration and size stay unknown.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return meta;
    }

    private void onPrepared(long[] meta) {
        mPrepared = true;
        mDuration = meta[0];
        if (mController != null) mController.setEnabled(true);
        if (meta[3] != 0 && mOnInfoListener != null) {
            mOnInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_ROTATION_CHANGED, (int) meta[3]);
        }
        if (meta[1] > 0 && meta[2] > 0 && mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged((int) meta[1], (int) meta[2]);
        }
        if (mPosition == 0 && mOptions != null && mOptions.containsKey(AVOptions.KEY_START_POSITION)) {
            seekTo(mOptions.getInteger(AVOptions.KEY_START_POSITION));
        }
        if (mWantPlay) play();
        else showBuffering(false);
    }

    private void play() {
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        showBuffering(false);
        if (!mRendered) {
            mRendered = true;
            if (mOnInfoListener != null) mOnInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEnd);
        if (mPlaying && mDuration > 0) mHandler.postDelayed(mEnd, Math.max(0, mDuration - getCurrentPosition()));
    }

    private void onReachedEnd() {
        if (mLooping) {
            seekTo(0);
            return;
        }
        mPosition = mDuration;
        mPlaying = false;
        mWantPlay = false;
        if (mOnCompletionListener != null) mOnCompletionListener.onCompletion();
    }

    private void reset(boolean stop) {
        mGeneration++;
        mHandler.removeCallbacks(mEnd);
        mPrepared = mPlaying = mRendered = false;
        mDuration = mPosition = 0;
        if (stop) mWantPlay = false;
        if (mController != null) mController.setEnabled(false);
    }

    private void showBuffering(boolean show) {
        if (mBufferingIndicator != null) mBufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void stopPlayback() {
        reset(true);
        showBuffering(false);
    }

    @Override
    public void start() {
        mWantPlay = true;
        if (!mPrepared || mPlaying) return;
        // Starting again after the end plays from the beginning.
        if (mDuration > 0 && mPosition >= mDuration) mPosition = 0;
        play();
    }

    @Override
    public void pause() {
        mWantPlay = false;
        if (!mPlaying) return;
        mPosition = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mEnd);
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public long getCurrentPosition() {
        if (!mPlaying) return mPosition;
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public void seekTo(long pos) {
        mPosition = Math.max(0, mDuration > 0 ? Math.min(pos, mDuration) : pos);
        mStartedAt = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public int getBufferPercentage() {
        return mPrepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return mDuration > 0;
    }

    @Override
    public boolean canSeekForward() {
        return mDuration > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch shows or hides the controls, as a player view does.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mPrepared && mController != null) {
            if (mController.isShowing()) mController.hide();
            else mController.show();
        }
        return super.onTouchEvent(ev);
    }
}
