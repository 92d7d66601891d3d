/*
 * Serializable inbox message. Its read state is the string "0" or "1", not a boolean, so
 * comparisons must use those strings. setIs_read lets a caller mark a message read locally.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class Message implements Serializable {

    /**
     * 消息id
     */
    public String id;
    /**
     * 消息标题
     */
    public String title;
    /**
     * 消息内容(html)
     */
    public String content;
    /**
     * 发送时间(毫秒)
     */
    public long createTime;
    /**
     * 是否已读:"0" 未读、"1" 已读
     */
    public String is_read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
