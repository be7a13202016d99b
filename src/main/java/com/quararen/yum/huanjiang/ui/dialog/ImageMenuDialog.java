package com.quararen.yum.huanjiang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;

/**
 * Menu for a picture in an article: save (menu1), read a QR code (menu2), copy the link (menu3).
 * The listener is read at click time, so it may be set after show().
 */
public class ImageMenuDialog extends Dialog implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onClick(TextView v);
    }

    private OnMenuClickListener mListener;

    public ImageMenuDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_image_menu);
        findViewById(R.id.menu1).setOnClickListener(this);
        findViewById(R.id.menu2).setOnClickListener(this);
        findViewById(R.id.menu3).setOnClickListener(this);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick((TextView) v);
        } else {
            dismiss();
        }
    }
}
