/*
 * Serializable holder for an agreement or VIP text, kept as HTML in content.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 协议/VIP说明内容
 */
public class Agreement implements Serializable {

    /**
     * html 内容
     */
    public String content;

    public String getContent() {
        return content;
    }
}
