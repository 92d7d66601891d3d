/*
 * Event carrying the latest unread message count, fixed when the event is created.
 */
package com.bratevio.sdk.callback.event;

/**
 * 未读消息条数变化
 */
public class OnUnReadMessageEvent {

    public int unReadCount;

    public OnUnReadMessageEvent(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
