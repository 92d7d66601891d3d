/*
 * Serializable row for one customer-service question; MyRecordListFragment uses id to open its
 * details, and status is the numeric code described in the field comment.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 客服提问记录
 */
public class CallRecord implements Serializable {

    /**
     * 问题id
     */
    public String id;
    /**
     * 游戏名称
     */
    public String gameName;
    /**
     * 问题标题
     */
    public String title;
    /**
     * 发表时间(毫秒)
     */
    public long createTime;
    /**
     * 状态:0 处理中、1 已回覆、其它 已解决
     */
    public int status;

    public String getId() {
        return id;
    }

    public String getGameName() {
        return gameName;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
