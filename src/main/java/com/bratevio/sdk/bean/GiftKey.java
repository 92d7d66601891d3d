/*
 * Serializable result of a redemption, holding only the pack code.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 兌換得到的禮包序号
 */
public class GiftKey implements Serializable {

    /**
     * 禮包序号
     */
    public String key;

    public String getKey() {
        return key;
    }
}
