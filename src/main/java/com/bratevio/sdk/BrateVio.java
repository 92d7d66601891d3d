/*
 * Singleton entry point that games call to initialise the SDK, log in, show the floating menu, log
 * out and pay. init registers this object on ManagedEventBus, so login results, which arrive as
 * OnLoginEvent, reach onEventMainThread only after init has run. doLogin keeps the callback and
 * opens the login screen. The first login event after that answers the callback once, shows the
 * floating menu and requests the unread message count. toPay sends the role values last stored by
 * the setters with a new backend order, runs a Google Play purchase for it, and reports success
 * only after the backend has accepted the purchase data.
 */
package com.bratevio.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.bratevio.sdk.activity.BrateVioActivity;
import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;
import com.bratevio.sdk.callback.OnLoginCallBack;
import com.bratevio.sdk.callback.OnLogoutCallBack;
import com.bratevio.sdk.callback.OnPayCallback;
import com.bratevio.sdk.callback.event.OnLoginEvent;
import com.bratevio.sdk.fragment.LoginFragment;
import com.bratevio.sdk.http.BrateVioHttpApi;
import com.bratevio.sdk.library.event.ManagedEventBus;
import com.bratevio.sdk.manager.MessageManager;
import com.bratevio.sdk.manager.UserManager;
import com.bratevio.sdk.setting.KeyConstants;
import com.bratevio.sdk.widget.floating.FloatingViewController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * SDK入口:初始化、登录、悬浮菜单、游戏角色信息、登出与支付
 */
public class BrateVio {

    /** Google Play 购买的请求码 */
    public static final int RC_REQUEST = 10001;

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private static BrateVio mInstance;

    /**
     * Pending login callback, set by doLogin and cleared by the first login event, so each doLogin
     * call is answered at most once.
     */
    private OnLoginCallBack mLoginCallBack;
    private OnLogoutCallBack mLogoutCallBack;
    /**
     * Stays null until the first doLogin, which is why onPause, onResume and logout check it
     * before use.
     */
    private FloatingViewController mFloatingViewController;

    /** 游戏角色:区服ID、区服名称、角色名称、角色等级 */
    private int mSid;
    private String mServerName;
    private String mUserGameNickName;
    /**
     * These role values keep the last value set and are not cleared by logout; toPay sends them as
     * they are, so a value never set goes out as 0 or null.
     */
    private int mUserLevel;

    public static synchronized BrateVio getInstance() {
        if (mInstance == null) {
            mInstance = new BrateVio();
        }
        return mInstance;
    }

    /**
     * Calling init more than once is harmless: the image loader is set up only if it is not yet
     * initialised, and registration is skipped if this object is already registered.
     */
    public void init(Activity activity, String appKey, String statisticsAppId, int screenOrientation) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
        if (!ManagedEventBus.getInstance().isRegistered(this)) {
            ManagedEventBus.getInstance().register(this);
        }
    }

    /**
     * 打开登录界面,登录成功或离开登录界面时回调一次
     */
    public void doLogin(Activity activity, OnLoginCallBack callBack) {
        // Calling doLogin again before an answer replaces the earlier callback, and the earlier
        // one is then never called.
        mLoginCallBack = callBack;
        // The controller is bound to the activity given here and is used after a successful login
        // to show the floating menu.
        mFloatingViewController = new FloatingViewController(activity);
        BrateVioActivity.startCommonActivity(activity, LoginFragment.class, null);
    }

    /**
     * The callback is read and cleared before anything else, so a later OnLoginEvent cannot fire
     * it a second time; an event that comes while no callback is pending is ignored.
     */
    public void onEventMainThread(OnLoginEvent event) {
        OnLoginCallBack callBack = mLoginCallBack;
        mLoginCallBack = null;
        if (callBack == null) {
            return;
        }
        UserInfo userInfo = event.getUserInfo();
        // A login event with no user info is reported to the game as a cancel, not as a failure.
        if (userInfo == null) {
            callBack.onCancel();
        } else {
            Bundle bundle = new Bundle();
            // The game gets the user info as a Serializable stored under KEY_USERINFO in the
            // result bundle.
            bundle.putSerializable(KeyConstants.KEY_USERINFO, userInfo);
            callBack.onSuccess(bundle);
            // After success the floating menu is shown and the unread count for this uid is
            // fetched, using the event's context.
            mFloatingViewController.showFloattingView();
            MessageManager.getInstance().requestUnReadMessage(event.getContext(), userInfo.getUid());
        }
    }

    public void onPause(Activity activity) {
        if (mFloatingViewController != null) {
            mFloatingViewController.hidenFloatingView();
        }
    }

    public void onResume(Activity activity) {
        // The menu comes back on resume only while a user is logged in, so it stays hidden after
        // logout.
        if (mFloatingViewController != null && UserManager.getInstance().isLogin(activity)) {
            mFloatingViewController.showFloattingView();
        }
    }

    public void setLogoutCallBack(OnLogoutCallBack logoutCallBack) {
        mLogoutCallBack = logoutCallBack;
    }

    /**
     * 登出:清除用户,隐藏悬浮菜单,通知游戏
     */
    public void logout(Activity activity) {
        // The user is cleared before the game's logout callback runs, so the game already sees the
        // logged-out state inside onSuccess.
        UserManager.getInstance().logout(activity);
        if (mFloatingViewController != null) {
            mFloatingViewController.hidenFloatingView();
        }
        if (mLogoutCallBack != null) {
            mLogoutCallBack.onSuccess();
        }
    }

    /**
     * Unboxing the Integer means a null sid throws NullPointerException; setUserLevel behaves the
     * same way.
     */
    public void setSid(Activity activity, Integer sid) {
        mSid = sid;
    }

    public void setServerName(Activity activity, String serverName) {
        mServerName = serverName;
    }

    public void setUserGameNickName(Activity activity, String nickName) {
        mUserGameNickName = nickName;
    }

    public void setUserLevel(Activity activity, Integer level) {
        mUserLevel = level;
    }

    /**
     * 支付:在后台创建订单,经 Google Play 购买后交给后台处理订单,回调一次
     */
    public void toPay(final Activity activity, final Bundle bundle, final OnPayCallback callback) {
        final UserInfo userInfo = UserManager.getInstance().getUserInfo(activity);
        // Without a logged-in user, no order is created and the callback fails at once with code
        // -1.
        if (userInfo == null) {
            callback.onFail(-1, "未登錄");
            return;
        }
        BrateVioHttpApi.requestCreateOrder(activity, userInfo.getUid(), bundle, mSid, mServerName,
                mUserGameNickName, mUserLevel, new OnCommonCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(int statusCode, String message, JSONObject order) {
                        // A successful response with no order object or no orderId is treated as a
                        // failure, passing on the server's status code and message.
                        String orderId = order == null ? null : order.getString("orderId");
                        if (orderId == null) {
                            callback.onFail(statusCode, message);
                        } else {
                            purchase(activity, bundle, userInfo.getUid(), orderId, callback);
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String message) {
                        callback.onFail(statusCode, message);
                    }

                    @Override
                    public void onFinsh() {
                    }
                });
    }

    private void purchase(final Activity activity, Bundle bundle, final String uid, final String orderId,
                          final OnPayCallback callback) {
        // The caller's bundle must hold the Google Play app key and product id; a new helper is
        // built for each purchase.
        IabHelper iabHelper = new IabHelper(activity, bundle.getString(KeyConstants.KEY_GOOGLE_PLAY_APP_KEY));
        // RC_REQUEST marks the purchase result when it comes back to the activity, and the backend
        // orderId goes with the purchase as its extra data.
        iabHelper.launchPurchaseFlow(activity, bundle.getString(KeyConstants.KEY_GOOGLE_PRODUCT_ID), RC_REQUEST,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                        // User cancellation is checked first, because otherwise it would also fail
                        // isSuccess and be reported through onFail.
                        if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
                            callback.onCancel();
                        } else if (!result.isSuccess()) {
                            callback.onFail(result.getResponse(), result.getMessage());
                        } else {
                            // The purchase is confirmed on the server side by sending the original
                            // purchase JSON and its signature; the game sees success, with the
                            // orderId and that JSON, only after the backend accepts them.
                            BrateVioHttpApi.requestHandlerOrder(activity, uid, orderId, purchase.getOriginalJson(),
                                    purchase.getSignature(), new OnCommonCallBack<BaseBean>() {
                                        @Override
                                        public void onSuccess(int statusCode, String message, BaseBean bean) {
                                            callback.onSuccess(orderId, purchase.getOriginalJson());
                                        }

                                        @Override
                                        public void onFail(int statusCode, String message) {
                                            callback.onFail(statusCode, message);
                                        }

                                        @Override
                                        public void onFinsh() {
                                        }
                                    });
                        }
                    }
                }, orderId);
    }
}
