package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 接口返回的通用结构:ret 为状态码,msg 为提示信息,data 为数据
 */
public class BaseBean implements Serializable {

    /**
     * 状态码,1 和 2 表示成功
     */
    public int ret;
    /**
     * 提示信息
     */
    public String msg;
    /**
     * 数据,对象或数组
     */
    public Object data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
