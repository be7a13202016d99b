/*
 * Inflates a loading, error or no-data overlay into this FrameLayout and switches its children by
 * an int state. setErrorType is the single place that sets the state, the layout's own visibility,
 * the progress bar, the image and the text together. getErrorState reports the last state set. The
 * layout is its own click listener and forwards taps to the listener given to
 * setOnLayoutClickListener, so taps do nothing until one is set.
 */
package com.quararen.yum.huanjiang.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;

/**
 * Overlay over a screen's content while it loads or when loading failed. A tap on it is passed to
 * the layout-click listener (screens retry from there).
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {

    /**
     * These are the four states setErrorType expects; any other value shows the layout with no
     * progress bar, no image and the loading text.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar mLoading;
    private final ImageView mImage;
    private final TextView mText;
    /**
     * Starts as NETWORK_LOADING, matching the setErrorType call made in the constructor.
     */
    private int mState = NETWORK_LOADING;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_empty_layout, this, true);
        mLoading = (ProgressBar) findViewById(R.id.pb_empty_loading);
        mImage = (ImageView) findViewById(R.id.iv_empty_image);
        mText = (TextView) findViewById(R.id.tv_empty_text);
        setOnClickListener(this);
        // Shows loading, but keeps the visibility the layout gives until the code sets a state.
        int visibility = getVisibility();
        setErrorType(NETWORK_LOADING);
        setVisibility(visibility);
    }

    public void setErrorType(int type) {
        mState = type;
        // HIDE_LAYOUT removes the overlay from layout and every other state makes it visible, so
        // any later setErrorType call overrides the visibility restored in the constructor.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        mLoading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        mImage.setVisibility(type == NETWORK_ERROR || type == NODATA ? VISIBLE : GONE);
        if (type == NETWORK_ERROR) {
            mImage.setImageResource(R.drawable.widget_empty_error);
            mText.setText(R.string.widget_empty_error);
        } else if (type == NODATA) {
            mImage.setImageResource(R.drawable.widget_empty_nodata);
            mText.setText(R.string.widget_empty_nodata);
        } else {
            // Reached for NETWORK_LOADING, HIDE_LAYOUT and unknown values; the image keeps its
            // last drawable but is GONE in these cases.
            mText.setText(R.string.widget_empty_loading);
        }
    }

    public int getErrorState() {
        return mState;
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
