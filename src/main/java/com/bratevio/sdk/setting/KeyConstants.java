/*
 * Collects public static final String constants that other classes can refer to instead of
 * repeating the literal key names; there are no methods and no mutable state.
 */
package com.bratevio.sdk.setting;

/**
 * 常量类
 */
public class KeyConstants {
    /** 帳號 */
    public static final String KEY_USERINFO = "userInfo";
    /** 是否遊戲端 */
    public static final String KEY_FROMGAMECLIENT = "fromGameClient";
    /** 儲值類型 */
    public static final String KEY_PAY_TYPE = "type";
    /**
     * Keys match by exact string, so case counts: some values start with a capital letter
     * (ForgetPwdPhone, LocalUserName, Notprompt) and others are camelCase, and editing a value
     * changes the key that every reader and writer must use.
     */
    public static final String KEY_SID = "sid";
    public static final String KEY_GAME_ORDER = "gameOrder";
    public static final String KEY_BINDING_PHONE = "bindingPhone";
    public static final String KEY_FORGETPWD_PHONE = "ForgetPwdPhone";
    public static final String KEY_PRODUCTCURRENCY = "productCurrency";
    public static final String KEY_PRODUCTPRICE = "productPrice";
    public static final String KEY_PRODUCTID = "productId";
    public static final String KEY_PRODUCTNAME = "productName";
    public static final String KEY_QUESTIONID = "questionId";
    public static final String KEY_GOOGLE_PLAY_APP_KEY = "googleAppKey";
    public static final String KEY_GOOGLE_PRODUCT_ID = "googleProductId";
    public static final String KEY_GOOGLE_PRODUCT_TYPE = "googleProductType";
    public static final String KEY_UPDATE_ACCOUNTS = "updateAccounts";
    /** VIP持有許久點數數值說明文字 */
    public static final String KEY_VIP_EXPLAIN = "vipExplain";
    public static final String KEY_AUTO_NAME = "autoUserName";
    public static final String KEY_AUTO_PWD  = "autoUserPwd";
    public static final String KEY_LOCAL_USERNAME = "LocalUserName";
    public static final String KEY_NOTPROMPT = "Notprompt";
}
