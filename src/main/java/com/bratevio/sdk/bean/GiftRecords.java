/*
 * Serializable holder for claim records: a gift coin balance kept as a string, and the records as
 * a list of lists of GiftRecordDesc.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 领取记录列表
 */

public class GiftRecords extends BaseBean implements Serializable {

    /**
     * 礼物币
     */
    public String giftdot;
    /**
     * 领取记录列表
     */
    public List<List<GiftRecordDesc>> giftList;

    public String getGiftdot() {
        return giftdot;
    }

    public void setGiftdot(String giftdot) {
        this.giftdot = giftdot;
    }

    /**
     * Each inner list is one group of records. The outer list is null if it was never set.
     */
    public List<List<GiftRecordDesc>> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<List<GiftRecordDesc>> giftList) {
        this.giftList = giftList;
    }
}
