/*
 * Event that carries whether to open the gift detail screen, the player's in-game name, and the
 * gift coin balance as a string.
 */
package com.bratevio.sdk.callback.event;

/**
 * 查看礼物详情
 */

public class OnGiftDetailsEvent {

    /**
     * 是否打开详情界面
     */
    public Boolean isSwitch;
    /**
     * 游戏中该用户的名字
     */
    public String username;
    /**
     * 礼物币余额
     */
    public String giftdot;

    /**
     * isSwitch is a boxed Boolean, so it is null until set, and unboxing it while null throws a
     * NullPointerException.
     */
    public Boolean getIsSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(Boolean aSwitch) {
        isSwitch = aSwitch;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGiftdot() {
        return giftdot;
    }

    public void setGiftdot(String giftdot) {
        this.giftdot = giftdot;
    }
}
