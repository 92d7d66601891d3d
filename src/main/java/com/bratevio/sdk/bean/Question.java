/*
 * Serializable FAQ entry, holding a title and an HTML answer; both fields can also be set through
 * setters.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 常见问题
 */
public class Question implements Serializable {

    /**
     * 问题标题
     */
    public String title;
    /**
     * 问题解答(html)
     */
    public String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
