/*
 * Serializable entry for a gift pack the user owns: its name, picture and the pack code in key.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 我的禮包
 */
public class GiftBox implements Serializable {

    /**
     * 禮包名称
     */
    public String name;
    /**
     * 禮包图片
     */
    public String pic;
    /**
     * 禮包序号
     */
    public String key;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getKey() {
        return key;
    }
}
