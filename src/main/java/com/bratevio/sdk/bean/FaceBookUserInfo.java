/*
 * Serializable holder for a Facebook user's id and display name.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * FaceBook 用户信息
 */
public class FaceBookUserInfo implements Serializable {

    /**
     * FaceBook 用户id
     */
    public String id;
    /**
     * FaceBook 用户名字
     */
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
