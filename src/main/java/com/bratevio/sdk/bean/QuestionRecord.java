/*
 * Serializable entry in a question thread; reply tells MyRecordDetailsFragment whether to draw it
 * as a support answer or as the user's own text.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 客服提问记录详情中的一条:用户的提问/补充,或客服的回覆
 */
public class QuestionRecord implements Serializable {

    /**
     * 提问的用户名
     */
    public String userName;
    /**
     * 内容
     */
    public String content;
    /**
     * 时间(毫秒)
     */
    public long createTime;
    /**
     * 是否为客服回覆
     */
    public boolean reply;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isReply() {
        return reply;
    }
}
