/*
 * Checks whether the app may post notifications and, when it may not, offers a dialog that leads
 * to the system settings for them. OpenNotificationSetting ends by calling listener.onNext() once.
 * It calls it directly when no dialog is shown, or from the dismiss listener, which fires whether
 * the user taps Open or Cancel or backs out. openSettings picks the settings screen by API level.
 */
package com.quararen.yum.huanjiang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.quararen.yum.huanjiang.R;

public class NotificationUtil {

    public interface OnNextLitener {
        void onNext();
    }

    /**
     * When notifications are off for the app, asks whether to open the system notification
     * settings; listener.onNext() runs after the choice, or at once when they are on.
     */
    public static void OpenNotificationSetting(final Context context, final OnNextLitener listener) {
        // The dialog is skipped and onNext runs at once when notifications are on, when context is
        // not an Activity, or when the Activity is finishing.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()
                || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            listener.onNext();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.utils_notify_title)
                .setMessage(R.string.utils_notify_message)
                .setPositiveButton(R.string.utils_notify_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings(context);
                    }
                })
                .setNegativeButton(R.string.utils_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onNext();
                    }
                })
                .show();
    }

    private static void openSettings(Context context) {
        Intent intent;
        // API 26 and up has a per-app notification settings screen; older versions fall back to
        // the app details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        // startActivity throws when no activity handles the intent; the error is only logged.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            TLog.error("no notification settings screen: " + e);
        }
    }
}
