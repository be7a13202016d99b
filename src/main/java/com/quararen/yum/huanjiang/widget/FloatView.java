package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.quararen.yum.huanjiang.R;

/**
 * Floating bubble (a window over other apps) that keeps an article's audio going after its page
 * closed: the page hands its player over in mCurAudioView, a tap on the bubble shows play/pause and
 * close, and the clicks go to the OnClickListener. Not a View itself; one instance per app.
 */
public class FloatView {

    public interface OnClickListener {
        void onImageClick(ImageView view);

        void onStartOrPause(Button button);

        void onClose();
    }

    /** The player playing in the bubble, null when there is no bubble. */
    public static PLVideoTextureView mCurAudioView;
    public static MediaController mCurController;

    private static FloatView sInstance;

    private final WindowManager mWindowManager;
    private final ExpandButtonLayout mLayout;
    private boolean mAdded;
    private OnClickListener mListener;
    /** The bubble's window type (an overlay over other apps), set by the page before createFloatView. */
    private int mType;

    private FloatView(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLayout = new ExpandButtonLayout(context);
    }

    public static FloatView instance(Context ctx) {
        if (sInstance == null) {
            sInstance = new FloatView(ctx.getApplicationContext());
        }
        return sInstance;
    }

    public static FloatView getFloatView() {
        return sInstance;
    }

    public void createFloatView() {
        if (mAdded) {
            return;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, mType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        try {
            mWindowManager.addView(mLayout, lp);
            mAdded = true;
            mLayout.resumeAction();
        } catch (RuntimeException e) {
            // no overlay permission: no bubble
            mAdded = false;
        }
    }

    /** Removes the bubble (if shown) and forgets the handed-over player. */
    public void removeFloatView() {
        if (mAdded) {
            mLayout.pauseAction();
            mWindowManager.removeView(mLayout);
            mAdded = false;
        }
        mCurAudioView = null;
        mCurController = null;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public ExpandButtonLayout getExpandButtonLayout() {
        return mLayout;
    }

    /** The bubble's content: a spinning disc and, when expanded, play/pause and close buttons. */
    public class ExpandButtonLayout extends LinearLayout implements View.OnClickListener {

        private final ImageView mImage;
        private final Button mPlay;
        private final Button mClose;

        ExpandButtonLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundResource(R.drawable.widget_float_bg);
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            mImage = new ImageView(context);
            mImage.setImageResource(R.drawable.widget_float_disc);
            addView(mImage, new LayoutParams(size, size));
            mPlay = new Button(context);
            addView(mPlay);
            mClose = new Button(context);
            mClose.setText(R.string.widget_float_close);
            addView(mClose);
            mImage.setOnClickListener(this);
            mPlay.setOnClickListener(this);
            mClose.setOnClickListener(this);
            mPlay.setVisibility(GONE);
            mClose.setVisibility(GONE);
            pauseAction();
        }

        public void toggle() {
            int visibility = mPlay.getVisibility() == VISIBLE ? GONE : VISIBLE;
            mPlay.setVisibility(visibility);
            mClose.setVisibility(visibility);
        }

        public void pauseAction() {
            mImage.clearAnimation();
            mPlay.setText(R.string.widget_float_play);
        }

        public void resumeAction() {
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(4000);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            mImage.startAnimation(spin);
            mPlay.setText(R.string.widget_float_pause);
        }

        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }
            if (v == mImage) {
                mListener.onImageClick(mImage);
            } else if (v == mPlay) {
                mListener.onStartOrPause(mPlay);
            } else {
                mListener.onClose();
            }
        }
    }
}
