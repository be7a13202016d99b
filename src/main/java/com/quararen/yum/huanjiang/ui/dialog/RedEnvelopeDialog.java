/*
 * Builds a title-less dialog with a transparent window that shows a red-envelope amount and routes
 * clicks on its claim and close buttons. When a listener is set, it receives both clicks and
 * decides about dismissing. Without one, only the close button dismisses and the claim button does
 * nothing.
 */
package com.quararen.yum.huanjiang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;

/**
 * Red envelope offered after an order: shows the amount; the claim button (bt_get_red) and the
 * close button (delete) are passed to the click listener.
 */
public class RedEnvelopeDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        void onClick(View v);
    }

    private final TextView mPrice;
    private OnClickListener mListener;

    public RedEnvelopeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_red_envelope);
        // A transparent window background means only the layout's own drawing shows, not the
        // default dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPrice = (TextView) findViewById(R.id.tv_price);
        findViewById(R.id.bt_get_red).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
    }

    public void setPrice(double price) {
        // The string resource widget_red_price formats the price, so its format specifier must
        // accept a double.
        mPrice.setText(getContext().getString(R.string.widget_red_price, price));
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a listener set, the dialog never dismisses itself, so the listener must call
        // dismiss() for the close button.
        if (mListener != null) {
            mListener.onClick(v);
        } else if (v.getId() == R.id.delete) {
            dismiss();
        }
    }
}
