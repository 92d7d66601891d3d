/*
 * Serializable voucher change entry; change is text, so a deduction keeps its minus sign exactly
 * as received.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 禮券变动记录
 */
public class GiftRecordDesc implements Serializable {

    /**
     * 变动说明
     */
    public String desc;
    /**
     * 变动数值,扣除时带 "-"
     */
    public String change;
    /**
     * 变动时间(毫秒)
     */
    public long time;

    public String getDesc() {
        return desc;
    }

    public String getChange() {
        return change;
    }

    public long getTime() {
        return time;
    }
}
