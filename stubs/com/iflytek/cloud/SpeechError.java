// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served): a synthesis error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String message) {
        super(message);
    }
}
