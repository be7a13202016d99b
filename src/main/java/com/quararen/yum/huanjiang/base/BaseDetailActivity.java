package com.quararen.yum.huanjiang.base;

import android.view.MenuItem;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.utils.HTMLUtil;

/**
 * Detail screen that can read its article aloud (iFlytek speech synthesis, set up app-wide by
 * BaseApplication once the user has agreed).
 */
public abstract class BaseDetailActivity extends BackActivity {
    private SpeechSynthesizer mTts;
    private MenuItem mVoiceItem;
    private CharSequence mVoiceTitle;

    /**
     * Reads the text of htmlContent aloud, or stops when already reading; item reads "停止朗读"
     * while speaking and gets its own title back at the end.
     */
    protected void startVoice(MenuItem item, String htmlContent) {
        if (mTts != null && mTts.isSpeaking()) {
            mTts.stopSpeaking();
            resetVoiceItem();
            return;
        }
        if (mTts == null) mTts = SpeechSynthesizer.createSynthesizer(this, null);
        // null until the speech service is set up (see BaseApplication.performInitialization)
        if (mTts == null) {
            showToast(getString(R.string.base_voice_unavailable));
            return;
        }
        mVoiceItem = item;
        mVoiceTitle = item.getTitle();
        // 0 is the SDK's ErrorCode.SUCCESS
        if (mTts.startSpeaking(HTMLUtil.delHTMLTag(htmlContent), mSynthesizerListener) == 0) {
            item.setTitle(R.string.base_voice_stop);
        } else {
            showToast(getString(R.string.base_voice_unavailable));
        }
    }

    private void resetVoiceItem() {
        if (mVoiceItem != null) mVoiceItem.setTitle(mVoiceTitle);
        mVoiceItem = null;
    }

    private final SynthesizerListener mSynthesizerListener = new SynthesizerListener() {
        @Override
        public void onCompleted(SpeechError error) {
            resetVoiceItem();
            if (error != null) showToast(getString(R.string.base_voice_unavailable));
        }
    };

    @Override
    protected void onDestroy() {
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
        super.onDestroy();
    }
}
