/*
 * A CountDownTimer drives the countdown and updates the view's text each tick. The view's current
 * text is captured before the first change and restored in onFinish, together with its enabled
 * state.
 */
package com.quararen.yum.huanjiang.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;

/**
 * SMS-code countdown on a button: disabled and showing the seconds left, then back to its text.
 */
public class TimeCounterUtil {

    public static void StartCount(final TextView view, final int from, final int to, final long intervalMs) {
        final CharSequence original = view.getText();
        view.setEnabled(false);
        view.setText(view.getContext().getString(R.string.utils_count_down, from));
        // The total length is (from - to) steps of intervalMs. For example, 60 to 0 at 1000 ms
        // runs 60000 ms.
        new CountDownTimer((from - to) * intervalMs, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole steps: 58500 ms left at a 1000 ms interval gives (58500 +
                // 999) / 1000 = 59, plus to.
                long left = to + (millisUntilFinished + intervalMs - 1) / intervalMs;
                view.setText(view.getContext().getString(R.string.utils_count_down, left));
            }

            @Override
            public void onFinish() {
                view.setText(original);
                view.setEnabled(true);
            }
        }.start();
    }
}
