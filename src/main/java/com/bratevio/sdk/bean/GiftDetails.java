/*
 * Serializable gift that can be redeemed, holding its numeric id, the voucher cost as an int and
 * the stock remaining.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 可兌換的禮品
 */
public class GiftDetails implements Serializable {

    /**
     * 禮品id
     */
    public int giftId;
    /**
     * 禮品名称
     */
    public String name;
    /**
     * 禮品图片
     */
    public String pic;
    /**
     * 兌換所需禮券
     */
    public int cost;
    /**
     * 剩余数量
     */
    public int remain;

    public int getGiftId() {
        return giftId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getCost() {
        return cost;
    }

    public int getRemain() {
        return remain;
    }
}
