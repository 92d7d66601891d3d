/*
 * Result of a daily sign-in: the total gift value and the amount just added, as ints. Unlike the
 * other beans here, it is not Serializable.
 */
package com.bratevio.sdk.bean;

/**
 * 签到
 */

public class Sign extends BaseBean {
    /**
     * 总礼物值
     */
    public int total_gift;
    /**
     * 新增礼物值
     */
    public int add_gift;

    public int getTotal_gift() {
        return total_gift;
    }

    public void setTotal_gift(int total_gift) {
        this.total_gift = total_gift;
    }

    public int getAdd_gift() {
        return add_gift;
    }

    public void setAdd_gift(int add_gift) {
        this.add_gift = add_gift;
    }
}
