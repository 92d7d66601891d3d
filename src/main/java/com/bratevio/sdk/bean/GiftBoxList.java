/*
 * Serializable holder for a user's gift boxes: the account name, the current coin balance kept as
 * a string, and the list of GiftBox entries, each with a plain getter and setter.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 礼物详情盒子列表
 */

public class GiftBoxList extends BaseBean implements Serializable {

    /**
     * gamexdd用户登录账号
     */
    public String username;
    /**
     * 用户当前游戏币
     */
    public String giftdot;
    /**
     * 礼物盒子列表
     */
    public List<GiftBox> giftBox;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Kept as a String here, unlike the int giftdot in GiftList, so callers must parse it to get a
     * number.
     */
    public String getGiftdot() {
        return giftdot;
    }

    public void setGiftdot(String giftdot) {
        this.giftdot = giftdot;
    }

    public List<GiftBox> getGiftBox() {
        return giftBox;
    }

    public void setGiftBox(List<GiftBox> giftBox) {
        this.giftBox = giftBox;
    }
}
