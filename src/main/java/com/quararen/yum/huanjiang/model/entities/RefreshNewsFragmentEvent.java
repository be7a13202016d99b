package com.quararen.yum.huanjiang.model.entities;

/**
 * EventBus event asking MainsActivity to open channel management; mark_code is the request code
 * the result comes back with.
 */
public class RefreshNewsFragmentEvent {
    private int mark_code;

    public RefreshNewsFragmentEvent(int mark_code) {
        this.mark_code = mark_code;
    }

    public int getMark_code() {
        return mark_code;
    }
}
