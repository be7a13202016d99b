package com.quararen.yum.huanjiang.event;

/**
 * Scroll state of a news list (RecyclerView.SCROLL_STATE_*), reused and re-posted on every change.
 */
public class RecycleScrollStateEvent extends BaseEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
