/*
 * Serializable recharge history row. The amount and the order number are strings, the time is in
 * milliseconds, and status is an int in which 1 means success.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 充值记录
 */
public class Recharge implements Serializable {

    /**
     * 游戏名称
     */
    public String gameName;
    /**
     * 区服名称
     */
    public String serverName;
    /**
     * 充值金额
     */
    public String money;
    /**
     * 充值时间(毫秒)
     */
    public long time;
    /**
     * 商品名称
     */
    public String productName;
    /**
     * 支付方式
     */
    public String payMethod;
    /**
     * 订单号
     */
    public String order;
    /**
     * 状态:1 成功
     */
    public int status;

    public String getGameName() {
        return gameName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getMoney() {
        return money;
    }

    public long getTime() {
        return time;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getOrder() {
        return order;
    }

    public int getStatus() {
        return status;
    }
}
