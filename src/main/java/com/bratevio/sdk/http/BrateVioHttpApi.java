/*
 * Static request wrappers for the SDK's server calls. Each public method packs its arguments into
 * loopj RequestParams under fixed field names. It then passes them, with an endpoint constant from
 * BrateVioHttpSetting and the expected result type, to the private post. post sends the request
 * through the LGHttp singleton and answers asynchronously: parseResponse turns the body into the
 * result type with fastjson, and success, failure and finish are forwarded to the caller's
 * OnCommonCallBack. Results declared as BaseBean are never parsed from the body; post builds them
 * from the status code and message instead, while list results pass a fastjson TypeReference so
 * the element type survives erasure.
 */
package com.bratevio.sdk.http;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bratevio.sdk.bean.Agreement;
import com.bratevio.sdk.bean.AwardCenter;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.bean.CallRecord;
import com.bratevio.sdk.bean.GiftBoxList;
import com.bratevio.sdk.bean.GiftKey;
import com.bratevio.sdk.bean.GiftList;
import com.bratevio.sdk.bean.GiftRecords;
import com.bratevio.sdk.bean.InviteInfo;
import com.bratevio.sdk.bean.Message;
import com.bratevio.sdk.bean.Question;
import com.bratevio.sdk.bean.QuestionRecord;
import com.bratevio.sdk.bean.Recharge;
import com.bratevio.sdk.bean.ShareInfo;
import com.bratevio.sdk.bean.Sign;
import com.bratevio.sdk.bean.UnReadMessage;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.library.LGCommonUtils;
import com.bratevio.sdk.library.LGHttp;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 請求接口:每個請求以POST發送,返回的 data 解析成回調的類型
 */
public class BrateVioHttpApi {

    /**
     * 用戶協議或VIP說明
     */
    public static void requestAgreementInfo(Context context, boolean isAgreement, OnCommonCallBack<Agreement> cb) {
        // The flag only picks the endpoint; both calls send an empty parameter set and both
        // responses are parsed into the same Agreement type.
        post(context, isAgreement ? BrateVioHttpSetting.REQUEST_GET_AGREEMENT : BrateVioHttpSetting.REQUEST_VIP_EXPLAIN,
                new RequestParams(), Agreement.class, cb);
    }

    /**
     * 創建訂單:儲值信息(toPay 的 Bundle)與遊戲角色一起發送,返回的 data 含 orderId
     */
    public static void requestCreateOrder(Context context, String uid, Bundle payInfo, int serverId, String serverName,
                                          String gameNickName, int gameLevel, OnCommonCallBack<JSONObject> cb) {
        // Every Bundle entry is sent as text via String.valueOf, whatever its stored type: an int
        // amount of 100 goes out as "100", and a null value goes out as the four letters "null".
        RequestParams params = new RequestParams();
        for (String key : payInfo.keySet()) {
            params.put(key, String.valueOf(payInfo.get(key)));
        }
        // The role fields are put after the Bundle loop, so if the Bundle already holds a key such
        // as uid or serverId, these arguments replace its value in the same parameter map.
        params.put("uid", uid);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        params.put("gameNickName", gameNickName);
        params.put("gameLevel", gameLevel);
        // JSONObject.class leaves the data as a generic fastjson object, so the caller reads
        // fields such as orderId by name rather than through a bean.
        post(context, BrateVioHttpSetting.REQUEST_CREATE_ORDER_, params, JSONObject.class, cb);
    }

    /**
     * 帳號登入
     */
    public static void requestLogin(Context context, String userName, String password, OnCommonCallBack<UserInfo> cb) {
        // The result is parsed as UserInfo, the same type that the register, SMS, phone, guest,
        // Facebook and form-upgrade calls in this class return.
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("password", password);
        post(context, BrateVioHttpSetting.REQUEST_URL_LOGIN, params, UserInfo.class, cb);
    }

    /**
     * 帳號註冊
     */
    public static void requestRegister(Context context, String userName, String password, OnCommonCallBack<UserInfo> cb) {
        // Sends the same two field names as requestLogin; only the endpoint constant differs, so
        // the server tells the two requests apart by URL alone.
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("password", password);
        post(context, BrateVioHttpSetting.REQUEST_URL_REGISTER, params, UserInfo.class, cb);
    }

    /**
     * 手機註冊/登入時發送驗證碼,已識別的手機直接返回帳號
     */
    public static void requestSendSms(Context context, String phone, OnCommonCallBack<UserInfo> cb) {
        // The result is parsed as UserInfo, but an empty or missing body is not parsed and yields
        // null, so callers must handle a null response on success.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        post(context, BrateVioHttpSetting.REQUEST_URL_SENDSMS, params, UserInfo.class, cb);
    }

    /**
     * 手機號碼+驗證碼 註冊/登入
     */
    public static void requestPhoneRegister(Context context, String phone, String code, OnCommonCallBack<UserInfo> cb) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        post(context, BrateVioHttpSetting.REQUEST_URL_PHONE_REGISTER, params, UserInfo.class, cb);
    }

    /**
     * 遊客登入,同一設備得到同一遊客帳號
     */
    public static void requestGuestRegister(Context context, OnCommonCallBack<UserInfo> cb) {
        RequestParams params = new RequestParams();
        // The only field is the device id from LGCommonUtils.getUDID; no name, phone or other user
        // data is sent with this request.
        params.put("deviceId", LGCommonUtils.getUDID(context));
        post(context, BrateVioHttpSetting.REQUEST_URL_GUEST_REGISTER, params, UserInfo.class, cb);
    }

    /**
     * FaceBook 登入
     */
    public static void requestFacebookLogin(Context context, String facebookId, String name, OnCommonCallBack<UserInfo> cb) {
        RequestParams params = new RequestParams();
        params.put("facebookId", facebookId);
        params.put("name", name);
        post(context, BrateVioHttpSetting.REQUEST_URL_FACEBOOK_LOGIN, params, UserInfo.class, cb);
    }

    /**
     * 發送驗證碼,type:1 升級遊客、2 綁定手機、3 更改綁定手機、4 找回密碼
     */
    public static void requestSendMessage(Context context, String uid, String phone, int type, OnCommonCallBack<BaseBean> cb) {
        // type is forwarded without any check here, so a value outside the four listed cases
        // reaches the server unchanged.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("type", type);
        post(context, BrateVioHttpSetting.REQUEST_URL_SEND_MESSAGE, params, BaseBean.class, cb);
    }

    /**
     * 綁定手機
     */
    public static void requestBindPhone(Context context, String uid, String phone, String code, OnCommonCallBack<BaseBean> cb) {
        // Bind, unbind and phone upgrade send identical fields and differ only in endpoint; their
        // BaseBean result is built in post from status code and message, not read from the body.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("code", code);
        post(context, BrateVioHttpSetting.REQUEST_URL_BIND_PHONE, params, BaseBean.class, cb);
    }

    /**
     * 解除手機綁定
     */
    public static void requestUnBindPhone(Context context, String uid, String phone, String code, OnCommonCallBack<BaseBean> cb) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("code", code);
        post(context, BrateVioHttpSetting.REQUEST_URL_UNBIND_PHONE, params, BaseBean.class, cb);
    }

    /**
     * 手機綁定升級遊客
     */
    public static void requestPhoneUpgrade(Context context, String uid, String phone, String code, OnCommonCallBack<BaseBean> cb) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("code", code);
        post(context, BrateVioHttpSetting.REQUEST_URL_PHONE_UPGRADE, params, BaseBean.class, cb);
    }

    /**
     * 遊客升級為帳號
     */
    public static void requestFormUpgrade(Context context, String uid, String userName, String password, OnCommonCallBack<UserInfo> cb) {
        // Unlike requestPhoneUpgrade, this call returns UserInfo, so the caller gets the upgraded
        // account's data parsed from the response body.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("userName", userName);
        params.put("password", password);
        post(context, BrateVioHttpSetting.REQUEST_URL_FORM_UPGRADE, params, UserInfo.class, cb);
    }

    /**
     * 驗證簡訊驗證碼
     */
    public static void requestVerifySms(Context context, String phone, String code, OnCommonCallBack<BaseBean> cb) {
        // Only ret and msg come back; nothing from this result is kept by this class for a later
        // call.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        post(context, BrateVioHttpSetting.REQUEST_VERIFY_SMS, params, BaseBean.class, cb);
    }

    /**
     * 重置密碼
     */
    public static void requestResetPassword(Context context, String phone, String code, String password, OnCommonCallBack<BaseBean> cb) {
        // The code is sent again together with the new password, so the reset does not rely on any
        // earlier requestVerifySms result held on the client.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        post(context, BrateVioHttpSetting.REQUEST_RESET_PASSWORD, params, BaseBean.class, cb);
    }

    /**
     * 修改密碼
     */
    public static void requestChangePwd(Context context, String uid, String oldPassword, String newPassword, OnCommonCallBack<BaseBean> cb) {
        // uid selects the account; both passwords travel in the same request, with no other checks
        // made here.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        post(context, BrateVioHttpSetting.REQUEST_URL_CHANGE_PWD, params, BaseBean.class, cb);
    }

    /**
     * 每日簽到
     */
    public static void requestSign(Context context, String uid, OnCommonCallBack<Sign> cb) {
        // uid is the only field; the Sign bean is filled from the parsed response body, or left
        // null if the body is empty.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        post(context, BrateVioHttpSetting.REQUEST_URL_SIGN, params, Sign.class, cb);
    }

    /**
     * 未讀消息條數
     */
    public static void requestUnReadMessage(Context context, String uid, OnCommonCallBack<UnReadMessage> cb) {
        // The count arrives inside the UnReadMessage bean; an empty body gives a null bean rather
        // than a zero count.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        post(context, BrateVioHttpSetting.REQUEST_GET_UNREAD_MESSAGE, params, UnReadMessage.class, cb);
    }

    /**
     * 消息列表
     */
    public static void requestMessageList(Context context, String uid, int pageIndex, int pageSize, OnCommonCallBack<List<Message>> cb) {
        // The anonymous TypeReference subclass captures List<Message> at compile time; passing
        // List.class instead would give fastjson no element type, and the items would come back as
        // generic JSON objects.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        post(context, BrateVioHttpSetting.REQUEST_URL_MESSAGE_LIST, params, new TypeReference<List<Message>>() {
        }.getType(), cb);
    }

    /**
     * 消息詳情,同時標記為已讀
     */
    public static void requestMessageDetail(Context context, String uid, String msgId, OnCommonCallBack<Message> cb) {
        // Sends both uid and msgId, so the server can tie the detail lookup to the requesting
        // user.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("msgId", msgId);
        post(context, BrateVioHttpSetting.REQUEST_URL_MESSAGE_DETAIL, params, Message.class, cb);
    }

    /**
     * 可兌換的禮品列表
     */
    public static void requestGiftList(Context context, String uid, int pageIndex, int pageSize, OnCommonCallBack<GiftList> cb) {
        // Parsed into the GiftList wrapper bean rather than a List, unlike requestMessageList;
        // GiftBoxList and GiftRecords below follow the same pattern.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        post(context, BrateVioHttpSetting.REQUEST_URL_GIFT_LIST, params, GiftList.class, cb);
    }

    /**
     * 兌換禮品,扣除禮券得到禮包序號
     */
    public static void requestGiftKey(Context context, String uid, int giftId, OnCommonCallBack<GiftKey> cb) {
        // giftId is sent as an int, and the resulting key comes back parsed into a GiftKey bean.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("giftId", giftId);
        post(context, BrateVioHttpSetting.REQUEST_URL_GIFT_KEY, params, GiftKey.class, cb);
    }

    /**
     * 我的禮包
     */
    public static void requestGiftBox(Context context, String uid, int pageIndex, int pageSize, OnCommonCallBack<GiftBoxList> cb) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        post(context, BrateVioHttpSetting.REQUEST_URL_MY_GIFTBOX, params, GiftBoxList.class, cb);
    }

    /**
     * 禮券領取記錄
     */
    public static void requestGiftRecords(Context context, String uid, int pageIndex, int pageSize, OnCommonCallBack<GiftRecords> cb) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        post(context, BrateVioHttpSetting.REQUEST_URL_GIFTRECORE_DETAIL, params, GiftRecords.class, cb);
    }

    /**
     * 儲值記錄
     */
    public static void requestRechargeList(Context context, String uid, int pageIndex, int pageSize, OnCommonCallBack<List<Recharge>> cb) {
        // Uses a TypeReference like requestMessageList, so each element is parsed as a Recharge
        // bean.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        post(context, BrateVioHttpSetting.REQUEST_URL_RECHARGE_LIST, params, new TypeReference<List<Recharge>>() {
        }.getType(), cb);
    }

    /**
     * 領獎中心列表
     */
    public static void requestAwardCenterList(Context context, String uid, OnCommonCallBack<AwardCenter> cb) {
        // No paging fields are sent; the whole award list is expected in a single AwardCenter
        // bean.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        post(context, BrateVioHttpSetting.REQUEST_URL_AWARD_CENTER_LIST, params, AwardCenter.class, cb);
    }

    /**
     * 分享信息
     */
    public static void requestGetShareInfo(Context context, String uid, OnCommonCallBack<ShareInfo> cb) {
        // uid is the only field; the ShareInfo bean is parsed from the body, or left null if the
        // body is empty.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        post(context, BrateVioHttpSetting.REQUEST_GET_SHARE_INFO, params, ShareInfo.class, cb);
    }

    /**
     * 分享記錄
     */
    public static void requestShareRecord(Context context, String uid, String postId, OnCommonCallBack<Boolean> cb) {
        // Boolean.class makes fastjson read the whole data body as a boolean; an empty body gives
        // null, which callers that unbox the result to boolean must guard against.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("postId", postId);
        post(context, BrateVioHttpSetting.REQUEST_SHARE_RECORD, params, Boolean.class, cb);
    }

    /**
     * 領取分享獎勵
     */
    public static void requestDrawShareAward(Context context, String uid, String itemId, OnCommonCallBack<Boolean> cb) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("itemId", itemId);
        // Same request shape and Boolean result as requestDrawInviteAward; only the endpoint
        // differs.
        post(context, BrateVioHttpSetting.REQUEST_DRAW_SHARE_AWARD, params, Boolean.class, cb);
    }

    /**
     * 邀請信息
     */
    public static void requestGetInviteInfo(Context context, String uid, OnCommonCallBack<InviteInfo> cb) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        post(context, BrateVioHttpSetting.REQUEST_GET_INVITE_INFO, params, InviteInfo.class, cb);
    }

    /**
     * 邀請記錄
     */
    public static void requestInviteRecord(Context context, String uid, String facebookId, String requestId, String to, OnCommonCallBack<Boolean> cb) {
        // to is sent as a single string, so any list of recipients must already be joined by the
        // caller.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("facebookId", facebookId);
        params.put("requestId", requestId);
        params.put("to", to);
        post(context, BrateVioHttpSetting.REQUEST_INVITE_RECORD, params, Boolean.class, cb);
    }

    /**
     * 領取邀請獎勵
     */
    public static void requestDrawInviteAward(Context context, String uid, String itemId, OnCommonCallBack<Boolean> cb) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("itemId", itemId);
        post(context, BrateVioHttpSetting.REQUEST_DRAW_INVITE_AWARD, params, Boolean.class, cb);
    }

    /**
     * 常見問題
     */
    public static void requestQuestionList(Context context, String uid, int pageIndex, int pageSize, OnCommonCallBack<List<Question>> cb) {
        // Uses a TypeReference like the other list calls, so each element is parsed as a Question
        // bean.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        post(context, BrateVioHttpSetting.REQUEST_URL_MY_QUESTION, params, new TypeReference<List<Question>>() {
        }.getType(), cb);
    }

    /**
     * 提交問題,image 為截圖的Base64(可為null)
     */
    public static void requestSubmitQuestion(Context context, String uid, String title, String content, String image, OnCommonCallBack<BaseBean> cb) {
        // Every argument, including image, is put into the parameters as given; the screenshot
        // travels as text inside the same POST body.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("title", title);
        params.put("content", content);
        params.put("image", image);
        post(context, BrateVioHttpSetting.REQUEST_URL_SUBMIT_QUESTION, params, BaseBean.class, cb);
    }

    /**
     * 我的提問記錄
     */
    public static void requestMyRecord(Context context, String uid, int pageIndex, int pageSize, OnCommonCallBack<List<CallRecord>> cb) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Same paging fields as the other list calls; the elements are parsed as CallRecord beans.
        post(context, BrateVioHttpSetting.REQUEST_URL_MYRECORD, params, new TypeReference<List<CallRecord>>() {
        }.getType(), cb);
    }

    /**
     * 提問記錄詳情:提問、補充與回覆
     */
    public static void requestMyRecordDetail(Context context, String uid, String questionId, OnCommonCallBack<List<QuestionRecord>> cb) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("questionId", questionId);
        // There are no paging fields, so the whole conversation for one questionId arrives as a
        // single list of QuestionRecord items.
        post(context, BrateVioHttpSetting.REQUEST_URL_MYRECORD_DETAIL, params, new TypeReference<List<QuestionRecord>>() {
        }.getType(), cb);
    }

    /**
     * 補充提問
     */
    public static void requestMyRecordSubmit(Context context, String uid, String questionId, String content, OnCommonCallBack<BaseBean> cb) {
        // Appends content to the existing question named by questionId; the result carries only
        // ret and msg.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("questionId", questionId);
        params.put("content", content);
        post(context, BrateVioHttpSetting.REQUEST_URL_MYRECORD_SUBMIT, params, BaseBean.class, cb);
    }

    /**
     * 處理訂單:交給後台驗證已付款的購買
     */
    public static void requestHandlerOrder(Context context, String uid, String orderId, String purchaseData, String signature, OnCommonCallBack<BaseBean> cb) {
        // purchaseData and signature are forwarded untouched together with the orderId; this class
        // does not verify them itself.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("orderId", orderId);
        params.put("purchaseData", purchaseData);
        params.put("signature", signature);
        post(context, BrateVioHttpSetting.REQUEST_HANDLER_ORDER, params, BaseBean.class, cb);
    }

    /**
     * ret 為1或2時回調 onSuccess,其它 ret 與網絡錯誤回調 onFail,最後都回調 onFinsh。
     * BaseBean 的調用者得到返回的 ret 與 msg。
     */
    private static <T> void post(Context context, String url, RequestParams params, final Type type,
                                 final OnCommonCallBack<T> cb) {
        // Each call builds a new anonymous handler that closes over type and cb, so concurrent
        // requests do not share callback state.
        LGHttp.getInstance().doPost(context, url, params, new BrateVioJsonCallBack<T>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String msg, T response) {
                // This is an identity comparison on Class objects: only BaseBean.class itself
                // matches, and a subclass passed as type is parsed from the body normally.
                if (type == BaseBean.class) {
                    BaseBean bean = new BaseBean();
                    // ret takes the status code delivered to this handler and msg takes its
                    // message, because parseResponse returned null for this type.
                    bean.ret = statusCode;
                    bean.msg = msg;
                    // The unchecked cast holds because every caller passing BaseBean.class
                    // declares OnCommonCallBack<BaseBean>.
                    response = (T) bean;
                }
                cb.onSuccess(statusCode, msg, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String msg, T data) {
                // Only the code and message reach the caller; the throwable and any parsed data
                // are dropped.
                cb.onFail(statusCode, msg);
            }

            @Override
            protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Null and empty bodies short-circuit to null, so fastjson is never asked to parse
                // nothing, and BaseBean is skipped because onSuccess builds it. For example, an
                // empty body for requestSign gives a null Sign as the response.
                if (rawJsonData == null || rawJsonData.equals("") || type == BaseBean.class) {
                    return null;
                }
                // type may be a plain Class or a TypeReference type, and JSON.parseObject(String,
                // Type) accepts both; a parse error propagates as the declared Throwable.
                return JSON.parseObject(rawJsonData, type);
            }

            @Override
            public void onFinish() {
                cb.onFinsh();
            }
        });
    }
}
