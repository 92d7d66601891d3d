/*
 * Serializable login record for the signed-in user: session token, origin server tag, phone, login
 * type, VIP level and growth values, coin and gift balances, the day's upgrade and sign-in flags,
 * user id and account name. The LOGIN_TYPE constants give the values that loginModel holds. The
 * fastjson JSONField annotations on bindphone and its setter map that field to the JSON key
 * already_bind_phone. Every other field uses its own name as its key.
 */
package com.bratevio.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户登录信息
 */
public class UserInfo extends BaseBean implements Serializable {
    /**
     * Values for loginModel, from 1 to 6. Code 2 is kept only as deprecated.
     */
    public static final int LOGIN_TYPE_COMMON = 0x01;
    @Deprecated
    public static final int LOGIN_TYPE_MOBILE = 0x02;
    public static final int LOGIN_TYPE_FACEBOOK = 0x03;
    public static final int LOGIN_TYPE_GOOGLE = 0x04;
    public static final int LOGIN_TYPE_176 = 0x05;
    public static final int LOGIN_TYPE_TOURIST = 0x06;
    /**
     * 用户登录返回的标识
     */
    public String token;
    /**
     * 来自哪里的标识
     */
    public String fromGameServer;
    /**
     * 手机号码
     */
    public String phone;
    /**
     * 登录模式:普通模式登录=1、Facebook登录=3、Google登录=4
     */
    public int loginModel;

    /**
     * VIP 等级
     */
    public int vip;
    /**
     * VIP 成长值
     */
    public int vipdot;
    /**
     * 下一个VIP等级的成长值
     */
    public int next_vipdot;
    /**
     * 用户的游戏币
     */
    public int mydot;
    /**
     * 用户的礼物币
     */
    public int giftdot;
    /**
     * 当日是否有过提升vip等级,true表示有提升等级
     */
    public boolean already_upgrade;
    /**
     * 当日是否已签到
     */
    public boolean already_sign;

    /**
     * 是否绑定手机号码
     */
    @JSONField(name = "already_bind_phone")
    public boolean bindphone;
    /**
     * bratevio 用户id
     */
    public String uid;
    /**
     * gamexdd用户登录账号
     */
    public String userName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFromGameServer() {
        return fromGameServer;
    }

    public void setFromGameServer(String fromGameServer) {
        this.fromGameServer = fromGameServer;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Compare the result with the LOGIN_TYPE constants. A value of 0 matches none of them and
     * means the field was never set, because an int defaults to 0.
     */
    public int getLoginModel() {
        return loginModel;
    }

    public void setLoginModel(int loginModel) {
        this.loginModel = loginModel;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVipdot() {
        return vipdot;
    }

    public void setVipdot(int vipdot) {
        this.vipdot = vipdot;
    }

    /**
     * Read together with vipdot to show progress toward the next VIP level.
     */
    public int getNext_vipdot() {
        return next_vipdot;
    }

    public void setNext_vipdot(int next_vipdot) {
        this.next_vipdot = next_vipdot;
    }

    public int getMydot() {
        return mydot;
    }

    public void setMydot(int mydot) {
        this.mydot = mydot;
    }

    /**
     * An int here, while GiftBoxList and GiftRecords keep giftdot as a String.
     */
    public int getGiftdot() {
        return giftdot;
    }

    public void setGiftdot(int giftdot) {
        this.giftdot = giftdot;
    }

    /**
     * Like already_sign, this is false until set, because a boolean field defaults to false.
     */
    public boolean isAlready_upgrade() {
        return already_upgrade;
    }

    public void setAlready_upgrade(boolean already_upgrade) {
        this.already_upgrade = already_upgrade;
    }

    public boolean isAlready_sign() {
        return already_sign;
    }

    public void setAlready_sign(boolean already_sign) {
        this.already_sign = already_sign;
    }

    public boolean isBindphone() {
        return bindphone;
    }

    /**
     * The annotation is repeated on the setter so that deserialization writes the
     * already_bind_phone value through it, matching the field's key.
     */
    @JSONField(name = "already_bind_phone")
    public void setBindphone(boolean bindphone) {
        this.bindphone = bindphone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
