package com.bratevio.sdk.manager;

import android.content.Context;

import com.bratevio.sdk.bean.UnReadMessage;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.event.OnUnReadMessageEvent;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.event.ManagedEventBus;

/**
 * 未读消息管理
 */
public class MessageManager {

    private static MessageManager mInstance;

    /**
     * 未读消息条数
     */
    public int unReadMessageCount = 0;

    public static synchronized MessageManager getInstance() {
        if (mInstance == null) {
            mInstance = new MessageManager();
        }
        return mInstance;
    }

    /**
     * 从服务器获取未读消息条数,并通知悬浮菜单
     */
    public void requestUnReadMessage(Context context, String uid) {
        BrateVioHttpApi.requestUnReadMessage(context, uid, new OnCommonCallBack<UnReadMessage>() {
            @Override
            public void onSuccess(int statusCode, String message, UnReadMessage unReadMessage) {
                if (unReadMessage != null) {
                    unReadMessageCount = unReadMessage.getUnreadCount();
                    ManagedEventBus.getInstance().post(new OnUnReadMessageEvent(unReadMessageCount));
                }
            }

            @Override
            public void onFail(int statusCode, String message) {
            }

            @Override
            public void onFinsh() {
            }
        });
    }
}
