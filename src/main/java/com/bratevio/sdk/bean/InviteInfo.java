/*
 * Serializable holder for the title and body text used in an invitation.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 邀请信息
 */
public class InviteInfo implements Serializable {

    /**
     * 邀请标题
     */
    public String title;
    /**
     * 邀请内容
     */
    public String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
