// Stand-in for the iFlytek speech SDK's synthesizer (com.iflytek.cloud, not served): it speaks no
// sound; it keeps the speaking state for as long as reading the text would take (about 200 ms a
// character) and then tells the listener it has completed.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mDone;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        // like the SDK: nothing to speak with until SpeechUtility.createUtility has run
        if (SpeechUtility.getUtility() == null) return null;
        SpeechSynthesizer tts = new SpeechSynthesizer();
        if (listener != null) listener.onInit(0);
        return tts;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        if (text == null || text.trim().isEmpty()) return 20009; // the SDK's "no text" error
        stopSpeaking();
        mDone = new Runnable() {
            @Override
            public void run() {
                mDone = null;
                listener.onCompleted(null);
            }
        };
        mHandler.postDelayed(mDone, 200L * text.length());
        return 0;
    }

    public boolean isSpeaking() {
        return mDone != null;
    }

    public void stopSpeaking() {
        if (mDone != null) mHandler.removeCallbacks(mDone);
        mDone = null;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
