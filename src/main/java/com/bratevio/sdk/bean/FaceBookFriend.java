/*
 * Serializable holder for one Facebook friend's name and avatar address.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * FaceBook 好友
 */
public class FaceBookFriend implements Serializable {

    /**
     * 好友名字
     */
    public String name;
    /**
     * 头像地址
     */
    public String pic;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
