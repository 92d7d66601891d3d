/*
 * Serializable holder for a single int count of unread messages. It does not extend BaseBean.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 未读消息数目
 *
 */
public class UnReadMessage implements Serializable {
    public int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
