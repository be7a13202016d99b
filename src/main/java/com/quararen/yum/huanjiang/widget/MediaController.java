/*
 * Implements PLDroid's IMediaController as an in-layout view: the player supplies a
 * MediaPlayerControl through setMediaPlayer, then calls show, hide and isShowing. While shown,
 * mProgress refreshes the seek bar, times and play icon once a second, and mFadeOut hides the bar
 * after the timeout. Both run on the view's message queue, so show and hide remove them before
 * posting again. The seek bar works in thousandths of the duration, and dragging it pauses the
 * refresh and the fade-out.
 */
package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.quararen.yum.huanjiang.R;

import java.util.Locale;

/**
 * Playback bar laid over a player view: play/pause, position, seek bar (with buffered part) and
 * length; the player view toggles it on touch. It hides itself sDefaultTimeout ms after show();
 * 0 keeps it up until hide().
 */
public class MediaController extends FrameLayout implements IMediaController {

    /**
     * Static, so changing it affects every controller in the app.
     */
    public static int sDefaultTimeout = 3000;

    private final ImageButton mPlay;
    private final SeekBar mSeek;
    private final TextView mCurrent;
    private final TextView mEnd;
    private MediaPlayerControl mPlayer;
    private boolean mShowing;
    /**
     * True while the user holds the seek thumb, so the refresh loop does not move the thumb under
     * their finger.
     */
    private boolean mDragging;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // The loop stops itself once hidden or dragging; show() starts it again.
            if (mShowing && !mDragging) {
                updateProgress();
                postDelayed(this, 1000);
            }
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_media_controller, this, true);
        mPlay = (ImageButton) findViewById(R.id.mc_play);
        mSeek = (SeekBar) findViewById(R.id.mc_seek);
        mCurrent = (TextView) findViewById(R.id.mc_time_current);
        mEnd = (TextView) findViewById(R.id.mc_time_end);
        // With a 0 to 1000 scale, a position maps as duration * progress / 1000.
        mSeek.setMax(1000);
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                // Restarts the timeout so the bar stays up after a tap; show also posts mProgress,
                // which switches the icon.
                show(sDefaultTimeout);
            }
        });
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    // Example: a 200000 ms duration at progress 250 seeks to 50000 ms. The
                    // multiplication is done in long, so long media does not overflow.
                    long pos = mPlayer.getDuration() * progress / 1000;
                    mPlayer.seekTo(pos);
                    mCurrent.setText(time(pos));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Without this, the bar could hide during a long drag.
                removeCallbacks(mFadeOut);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show(sDefaultTimeout);
            }
        });
        // Hidden until the first show().
        setVisibility(GONE);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        // Refreshes the labels at once, so they are right before the first show.
        updateProgress();
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    @Override
    public void show(int timeout) {
        mShowing = true;
        setVisibility(VISIBLE);
        // Removing before posting keeps a repeated show() from running two refresh loops.
        removeCallbacks(mProgress);
        post(mProgress);
        removeCallbacks(mFadeOut);
        if (timeout > 0) {
            // A timeout of 0 or less leaves the bar up until hide().
            postDelayed(mFadeOut, timeout);
        }
    }

    @Override
    public void hide() {
        mShowing = false;
        setVisibility(GONE);
        removeCallbacks(mFadeOut);
        removeCallbacks(mProgress);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPlay.setEnabled(enabled);
        // Seeking stays enabled with no player yet; with a player, it needs the player to seek in
        // at least one direction.
        mSeek.setEnabled(enabled && (mPlayer == null || mPlayer.canSeekForward() || mPlayer.canSeekBackward()));
    }

    /**
     * The bar sits in the layout rather than over the anchor; anchoring it to a player that is
     * already running (one taken over from the floating window) shows the player's state.
     */
    @Override
    public void setAnchorView(View view) {
        if (mPlayer != null && mPlayer.isPlaying()) {
            show();
        }
    }

    /** Back to the start after playback completed. */
    public void resetProgress() {
        mSeek.setProgress(0);
        mCurrent.setText(time(0));
        // Only resets the display; mShowing and the player are left unchanged.
        mPlay.setImageResource(R.drawable.widget_mc_play);
    }

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        long pos = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // A duration of 0 (unknown) gives progress 0 rather than a division by zero. For example,
        // 30000 ms of 120000 ms gives 250.
        mSeek.setProgress(duration > 0 ? (int) (1000 * pos / duration) : 0);
        // Buffer percent runs 0 to 100, so it is times 10 to fit the 0 to 1000 scale.
        mSeek.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mCurrent.setText(time(pos));
        mEnd.setText(time(duration));
        mPlay.setImageResource(mPlayer.isPlaying() ? R.drawable.widget_mc_pause : R.drawable.widget_mc_play);
    }

    private static String time(long ms) {
        // Negative values count as 0. For example, 3725000 ms gives "1:02:05" and 65000 ms gives
        // "01:05".
        long s = Math.max(0, ms) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
