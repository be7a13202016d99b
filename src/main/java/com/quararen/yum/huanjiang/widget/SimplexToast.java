package com.quararen.yum.huanjiang.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one showing instead of queueing behind
 * it. Safe to call from any thread.
 */
public final class SimplexToast {

    private static Toast mToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private SimplexToast() {
    }

    public static void show(Context ctx, String msg) {
        show(ctx, msg, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }

    public static void show(Context ctx, final String msg, final int gravity, final int duration) {
        final Context app = ctx.getApplicationContext();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(app, msg, duration);
                if (gravity != Gravity.BOTTOM) {
                    mToast.setGravity(gravity, 0, 0);
                }
                mToast.show();
            }
        });
    }
}
