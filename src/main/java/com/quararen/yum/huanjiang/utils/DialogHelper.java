/*
 * Creates progress and confirm dialogs and keeps one static wait dialog. The getProgressDialog
 * overloads with a message or cancel flag funnel into the three-argument form, which never cancels
 * on an outside touch. showWaitDialog always hides the previous wait dialog first. hideWaitDialog
 * clears the static field before dismissing, so a failed dismiss cannot leave a stale reference.
 */
package com.quararen.yum.huanjiang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quararen.yum.huanjiang.R;

public class DialogHelper {
    /**
     * Held statically between showWaitDialog and hideWaitDialog, so it keeps a reference to the
     * Activity it was shown on until it is hidden.
     */
    private static ProgressDialog sWaitDialog;

    public static ProgressDialog getProgressDialog(Context context) {
        // Unlike the other overloads, this one sets no message and no cancel behaviour.
        return new ProgressDialog(context);
    }

    public static ProgressDialog getProgressDialog(Context context, String message) {
        return getProgressDialog(context, message, false);
    }

    public static ProgressDialog getProgressDialog(Context context, boolean cancelable) {
        // Uses the shared loading string as the message.
        return getProgressDialog(context, context.getString(R.string.utils_loading), cancelable);
    }

    public static ProgressDialog getProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Message with OK (runs onOk) and Cancel buttons; callers call show().
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.utils_ok, onOk)
                .setNegativeButton(R.string.utils_cancel, null);
    }

    /**
     * One app-wide wait dialog; a new call replaces the one showing.
     */
    public static void showWaitDialog(Activity activity, int messageRes) {
        hideWaitDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sWaitDialog = getProgressDialog(activity, activity.getString(messageRes), false);
        sWaitDialog.show();
    }

    public static void hideWaitDialog() {
        ProgressDialog dialog = sWaitDialog;
        sWaitDialog = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the activity window is already gone
            }
        }
    }
}
