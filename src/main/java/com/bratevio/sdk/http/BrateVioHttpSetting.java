/*
 * Holds the server base address and every endpoint URL used by the SDK, plus the return code that
 * marks a successful response. SERVER_URL is read once from the "bratevio.server" system property
 * when the class is initialized, with a fixed default otherwise. Each endpoint is SERVER_URL with
 * a relative path appended and is fixed at that same moment. Setting the property after the class
 * has loaded changes none of these values.
 */
package com.bratevio.sdk.http;

/**
 * 请求接口
 */
public class BrateVioHttpSetting {

    public static final String SERVER_URL = System.getProperty("bratevio.server", "https://www.mobile-sdk.example/");
    /**
     * Compared with BaseBean.getRet() in BrateVioJsonCallBack, which also treats ret 2 as success;
     * any other ret is reported through onFailure.
     */
    public static final int RET_OK = 1;

    /**
     * 自动登陆
     */

    public final static String REQUEST_URL_LOGIN = SERVER_URL + "login/mobilelogin";

    /**
     * 注册接口
     */
    public final static String REQUEST_URL_REGISTER = SERVER_URL + "register/mobileregister";

    /**
     * 验证码发送
     */
    public final static String REQUEST_URL_SENDSMS = SERVER_URL + "register/sendmessage";

    /**
     * 手机注册
     */
    public final static String REQUEST_URL_PHONE_REGISTER = SERVER_URL + "register/phoneregister";
    /**
     * 游客注册
     */
    public final static String REQUEST_URL_GUEST_REGISTER = SERVER_URL + "register/guestregister";


    /**
     * The mobile/event group below covers invite and share rewards, their records and the activity
     * centre list; each is a plain string with no query parameters, so callers add them through
     * RequestParams.
     */
    public final static String REQUEST_DRAW_INVITE_AWARD = SERVER_URL + "mobile/event/drawInviteAward"; //领取邀请奖励

    public final static String REQUEST_INVITE_RECORD = SERVER_URL + "mobile/event/inviteRecord"; //邀请记录

    public final static String REQUEST_GET_SHARE_INFO = SERVER_URL + "mobile/event/getShareInfo"; //获取分享信息
    public final static String REQUEST_GET_INVITE_INFO = SERVER_URL + "mobile/event/getInviteInfo"; //获取邀请信息

    public final static String REQUEST_DRAW_SHARE_AWARD = SERVER_URL + "mobile/event/drawShareAward";//领取分享奖励

    public final static String REQUEST_SHARE_RECORD = SERVER_URL + "mobile/event/shareRecord";//分享记录

    /**
     * Third-party login endpoint, separate from the login/ and register/ paths above, which sit at
     * the server root rather than under mobile/.
     */
    public final static String REQUEST_URL_FACEBOOK_LOGIN = SERVER_URL + "mobile/ThirdLogin/facebook";

    /**
     * Same mobile/event prefix as the invite and share URLs above.
     */
    public final static String REQUEST_URL_AWARD_CENTER_LIST = SERVER_URL + "mobile/event/center";//活动中心列表

    /**
     * 充值礼包列表
     */
    public final static String REQUEST_URL_GIFT_LIST = SERVER_URL + "mobile/gift/getGiftList";

    /**
     * 我的礼包列表
     */
    public final static String REQUEST_URL_MY_GIFTBOX = SERVER_URL + "mobile/gift/myGiftBox";

    /**
     * 领取礼包
     */
    public final static String REQUEST_URL_GIFT_KEY = SERVER_URL + "mobile/gift/getGiftKey";

    /**
     * 有效/无效礼包列表
     */
    public final static String REQUEST_URL_GIFTRECORE_DETAIL = SERVER_URL + "mobile/user/getGiftList";


    /**
     * 个人充值列表
     */
    public final static String REQUEST_URL_RECHARGE_LIST = SERVER_URL + "mobile/user/getRechargeList";


    /**
     * 信息列表
     */
    public final static String REQUEST_URL_MESSAGE_LIST = SERVER_URL + "mobile/message/getMessageList";

    /**
     * 发送消息（修改密码的验证）
     */
    public final static String REQUEST_URL_SEND_MESSAGE = SERVER_URL + "mobile/user/sendMessage";

    /**
     * 单个信息详情
     */
    public final static String REQUEST_URL_MESSAGE_DETAIL = SERVER_URL + "mobile/message/getOneMessage";


    /**
     * 修改密码
     */
    public final static String REQUEST_URL_CHANGE_PWD = SERVER_URL + "mobile/user/modifyPassword";


    /**
     * 提交问题反馈
     */
    public final static String REQUEST_URL_SUBMIT_QUESTION = SERVER_URL + "mobile/service/doQuestion";

    /**
     * 问题反馈列表
     */
    public final static String REQUEST_URL_MYRECORD = SERVER_URL + "mobile/service/myQuestion";


    /**
     * 提交补充问题
     */
    public final static String REQUEST_URL_MYRECORD_SUBMIT = SERVER_URL + "mobile/service/additionalQuestion";

    /**
     * 反馈详情
     */
    public final static String REQUEST_URL_MYRECORD_DETAIL = SERVER_URL + "mobile/service/questionDetail";

    /**
     * 我的问题
     */
    public final static String REQUEST_URL_MY_QUESTION = SERVER_URL + "mobile/service/faq";


    /**
     * 签到
     */
    public final static String REQUEST_URL_SIGN = SERVER_URL + "mobile/user/sign";

    //手机号绑定
    public final static String REQUEST_URL_BIND_PHONE = SERVER_URL + "mobile/user/bindPhone";//手机绑定
    /**
     * The phone binding, upgrade, unbind, reset and SMS verify endpoints all sit under
     * mobile/user, next to REQUEST_URL_BIND_PHONE.
     */
    public final static String REQUEST_URL_PHONE_UPGRADE = SERVER_URL + "mobile/user/phoneUpgrade";//手机绑定升级游客
    public final static String REQUEST_URL_UNBIND_PHONE = SERVER_URL + "mobile/user/unbindPhone";//解除手机绑定
    public final static String REQUEST_URL_FORM_UPGRADE = SERVER_URL + "mobile/user/formUpgrade";//官方升级
    public final static String REQUEST_RESET_PASSWORD = SERVER_URL + "mobile/user/resetPassword";//重置密码
    /**
     * Checks an SMS code under mobile/user. It is distinct from REQUEST_URL_SENDSMS, which lives
     * under register/, and from REQUEST_URL_SEND_MESSAGE, which sends rather than checks.
     */
    public final static String REQUEST_VERIFY_SMS = SERVER_URL + "mobile/user/messageVerify";

    /**
     * VIP说明
     */
    public final static String REQUEST_VIP_EXPLAIN = SERVER_URL + "mobile/user/vipExplain";

    /**
     * 充值协议获取
     */
    public final static String REQUEST_GET_AGREEMENT = SERVER_URL + "mobile/user/agreement";


    /**
     * 获取未读消息条数
     */
    public final static String REQUEST_GET_UNREAD_MESSAGE = SERVER_URL + "mobile/message/getUnreadCount";

    /**
     * 创建订单
     */
    public final static String REQUEST_CREATE_ORDER_ = SERVER_URL + "mobile/gp/createOrder";

    /**
     * 处理订单
     */
    public final static String REQUEST_HANDLER_ORDER = SERVER_URL + "mobile/gp/handleOrder";
}
