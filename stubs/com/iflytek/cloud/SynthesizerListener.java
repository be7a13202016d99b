// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served): the synthesizer's callback,
// with the one call the app uses.
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onCompleted(SpeechError error);
}
