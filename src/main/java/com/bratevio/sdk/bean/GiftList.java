/*
 * Serializable holder for a user's gift details: the account name, the coin balance as an int, and
 * a list of GiftDetails, with plain accessors.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 礼物详情列表
 */

public class GiftList extends BaseBean implements Serializable {
    /**
     * 用户账号
     */
    public String username;
    /**
     * 游戏币
     */
    public int giftdot;
    /**
     * It has no initializer, so it stays null until it is set or filled from data.
     */
    public List<GiftDetails> giftList;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGiftdot() {
        return giftdot;
    }

    public void setGiftdot(int giftdot) {
        this.giftdot = giftdot;
    }

    public List<GiftDetails> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftDetails> giftList) {
        this.giftList = giftList;
    }
}
