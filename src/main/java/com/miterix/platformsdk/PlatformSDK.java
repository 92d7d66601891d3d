/*
 * Connects a native game engine to the BrateVio login and payment SDK. Activity lifecycle calls go
 * to overridable onGame* hooks and to the SDK, game requests for login, role data and purchases
 * become SDK calls, and results go back through the static native callbacks. All state is held in
 * public static fields that the native side shares, so m_Activity must be set before Instance(),
 * onCreate() or any static helper runs, and onCreate() must run before Login or RequestPaypage
 * because it initialises the SDK. Static helpers also build a device identifier string, report the
 * network type, copy the APK expansion file while exposing progress for polling, and keep a local
 * user id in SharedPreferences.
 */
package com.miterix.platformsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.bratevio.sdk.BrateVio;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnLoginCallBack;
import com.bratevio.sdk.callback.OnLogoutCallBack;
import com.bratevio.sdk.callback.OnPayCallback;
import com.miterix.android.PhoenixActivity;
import com.miterix.android.PhoenixGLSurfaceView;
import com.miterix.android.PhoenixUtils;
import com.miterix.android.playvideo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The empty public methods keep a fixed call surface for the engine, and a subclass returned by
 * PhoenixUtils.getPlatformSDK can override them to add platform behavior.
 */
public class PlatformSDK {
    public static final String PLATFORM_CLASS_KEY = "PLATFORMCLASS";

    public static String currencyCode;

    public static PlatformSDK m_PlatformSDK = null;

    /**
     * The lookup through PhoenixUtils runs only while m_PlatformSDK is null, so the first call
     * must come after m_Activity is set. Later calls return the cached object even if m_Activity
     * has since changed.
     */
    public static PlatformSDK Instance() {
        return m_PlatformSDK != null ? m_PlatformSDK : (m_PlatformSDK = PhoenixUtils
                .getPlatformSDK(m_Activity));
    }

    /**
     * Every static helper and SDK call dereferences this field, so it must be assigned before any
     * of them runs.
     */
    public static Activity m_Activity = null;
    public static String m_Appid;
    public static String m_Token;
    public static String m_TokenSecret;
    public static String m_PlatformUserID;
    public static String m_UserName;
    public static String m_UserPortrait;
    public static String m_UserInfo;
    public static String m_FriendList;
    public static String m_DeviceVersion;
    public static String m_SystemVersion;
    public static String m_PackageName;
    /**
     * Resolved in onCreate, either to "master" or to the "niceshot_domain" manifest metadata
     * value.
     */
    public static String m_Platform;// 平台名

    // 视频播放窗口控制变量
    public static PhoenixGLSurfaceView mGLView = null;

    /**
     * Copy progress as a decimal string from "0" to "100". The obb copy thread writes it, and
     * GetExtraInfo("copy") hands it to the game.
     */
    public static String percent = "0";

    public static boolean isLogin = false;
    /**
     * Set by onUserLoginArgs from the role JSON, before the remaining keys are read.
     */
    public static String zoneId = "";
    /**
     * Both this and statisticsAppId are read from manifest metadata in onCreate and then passed to
     * BrateVio init.
     */
    public static String appKey = "";
    public static String statisticsAppId = "";

    /**
     * These are implemented in native code and only signal events. The Java side sets static
     * fields such as m_PlatformUserID before calling them, so the native handler can read those
     * fields.
     */
    public static native void onSdkInit();

    public static native void onLoginSuccess();

    public static native void onLoginFailture();

    public static native void onShareSuccess();

    public static native void onShareFailture();

    public static native void onUserInfoSuccess();

    public static native void onUserInfoFailture();

    public static native void onFriendListSuccess();

    public static native void onFriendListFailture();

    public static native void onPayReturnGame();

    public static native void onPlatformLogout();

    public static native void onPlayMp4Finish();

    /**
     * Every construction resets the shared static strings to "", so building a second instance
     * clears any stored login data. The device model and OS release go through filterString, so
     * they are never null.
     */
    public PlatformSDK() {
        m_Platform = "";
        m_Token = "";
        m_TokenSecret = "";
        m_Appid = "";
        m_PlatformUserID = "";
        m_UserName = "";
        m_UserPortrait = "";
        m_UserInfo = "";
        m_FriendList = "";

        m_DeviceVersion = filterString(Build.MODEL);

        m_SystemVersion = filterString(Build.VERSION.RELEASE);
    }

    /**
     * The package name has to be stored first because the dev-package check below compares against
     * it. The onGameCreate hook runs before the platform name and the SDK keys are known, and
     * native onSdkInit is signalled before BrateVio itself is initialised.
     */
    public void onCreate() {
        m_PackageName = m_Activity.getPackageName();

        printKeyHash(m_Activity);

        onGameCreate();

        boolean isdev = "com.moe.niceshot.dev".equals(m_PackageName);

        // The dev package always uses "master". Any other package uses the "niceshot_domain"
        // metadata and falls back to "master" when that read yields null.
        if (isdev) {
            m_Platform = "master";
        } else {
            m_Platform = PhoenixUtils.ReadStringMetaData("niceshot_domain");
            if (m_Platform == "" || m_Platform == null) {
                m_Platform = "master";
            }
        }

        // appKey和statisticsAppId
        appKey = PhoenixUtils.ReadStringMetaData("appKey");
        statisticsAppId = PhoenixUtils.ReadStringMetaData("statisticsAppId");

        System.out.println("-------appkey:" + appKey);
        System.out.println("-------staticAppid:" + statisticsAppId);

        // 初始化sdk
        onSdkInit();

        BrateVio.getInstance().init(m_Activity, PlatformSDK.appKey,
                PlatformSDK.statisticsAppId, 1);

        System.out.println("-------sdk 的初始化 ok");

        // Only a successful logout reaches the game, through onPlatformLogout. A failure is logged
        // and the game keeps its current session state.
        BrateVio.getInstance().setLogoutCallBack(new OnLogoutCallBack() {

            @Override
            public void onSuccess() {
                System.out.println("--------sdk logout success");
                PlatformSDK.onPlatformLogout();
            }

            @Override
            public void onFail(String message) {
                System.out.println("--------sdk logout fail ");
            }
        });
    }//onCreate

    /**
     * Sends param as the raw request body and returns the response lines joined together. Any
     * exception is printed and never rethrown, so the caller gets "" or whatever text was read
     * before the failure.
     */
    public String sendPostReq(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            // 创建URL对象
            URL serverUrl = new URL(url);

            // 创建输入输出流
            URLConnection urlcon = serverUrl.openConnection();

            // 设置通用的请求属性
            urlcon.setRequestProperty("accept", "*/*");
            urlcon.setRequestProperty("connection", "Keep-Alive");
            urlcon.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

            // 发送POST请求必须设置如下两行
            urlcon.setDoInput(true);
            // setDoOutput(true) must be called before getOutputStream. For an HTTP URL this also
            // turns the request into a POST.
            urlcon.setDoOutput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(urlcon.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(
                    urlcon.getInputStream()));
            // readLine strips line terminators and nothing adds them back, so a body of "a\nb"
            // comes back as "ab".
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here, whichever step failed. A stream that was never opened
            // is still null and is skipped.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//try
        return result;
    }//sendPostReq

    public void onStart() {
        onGameStart();
    }

    public void onStop() {
        onGameStop();
    }

    /**
     * The hook runs first and the SDK is notified after it. onResume keeps the same order.
     */
    public void onPause() {
        onGamePause();
        BrateVio.getInstance().onPause(m_Activity);
    }

    public void onResume() {
        onGameResume();
        BrateVio.getInstance().onResume(m_Activity);
    }

    public void onDestroy() {
        onGameDestroy();
    }

    // Platform related
    public void onGameCreate() {
    }

    /**
     * These hooks and the other empty methods below do nothing here. Lifecycle methods call them
     * so that a platform-specific subclass can add behavior.
     */
    public void onGameStart() {
    }

    public void onGameStop() {
    }

    public void onGamePause() {
    }

    public void onGameResume() {
    }

    public void onGameDestroy() {
    }

    /**
     * New intents are ignored, so an intent delivered to a running activity changes nothing in the
     * SDK state.
     */
    public void onNewIntent(Intent intent) {
    }

    public void Login() {
        System.out.println("--------sdk start login 1");
        // Rendering is paused for the login UI. Both callbacks resume it; onCancel tells the
        // game that no login came.
        PhoenixGLSurfaceView.GetSurfaceView().onSpecialPause();

        System.out.println("--------sdk start login 2");

        BrateVio.getInstance().doLogin(m_Activity, new OnLoginCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {

                // 获取到用户的登陆信息
                UserInfo userInfo = (UserInfo) bundle.getSerializable("userInfo");
                // The uid is the only field kept from UserInfo. The token and the game-server data
                // are read but discarded.
                String uid = userInfo.getUid();//用户id
                System.out.println("--------sdk login uid" + uid);

                userInfo.getToken();
                userInfo.getFromGameServer();

                // The uid fills both the user name and the platform id before onLoginSuccess
                // fires, so the native handler finds them already set.
                m_UserName = uid;
                m_PlatformUserID = uid;
                PhoenixGLSurfaceView.GetSurfaceView().onSpecialResume();
                onLoginSuccess();
                System.out.println("--------sdk login success" + bundle);
            }

            @Override
            public void onCancel() {
                System.out.println("-------user cancel login");    
                PhoenixGLSurfaceView.GetSurfaceView().onSpecialResume();
                onLoginFailture();
            }

        });
    }

    public void Relogin() {
    }

    /**
     * Expects a JSON object with roleId, roleLevel, roleName, zoneId and zoneName as strings. For
     * example {"roleId":"7","roleLevel":"12","roleName":"A","zoneId":"3","zoneName":"S3"} leads to
     * setSid(3) and setUserLevel(12).
     */
    public void onUserLoginArgs(String args) {
        System.out.println("------上传登录信息");
        try {
            // A missing key throws JSONException, which is printed. In that case no SDK setter
            // runs, but zoneId has already changed if the failure comes after it. A non-numeric
            // zoneId or roleLevel throws NumberFormatException, which is not caught here.
            JSONObject json = new JSONObject(args);
            String roleId = json.getString("roleId");//角色ID
            String roleLevel = json.getString("roleLevel");//角色等级
            String roleName = json.getString("roleName");//角色名称
            zoneId = json.getString("zoneId");//区服ID
            String zoneName = json.getString("zoneName");//区服名称

            Map<String, String> rolemap = new HashMap<String, String>();
            rolemap.put("gameRoleId", roleId);
            rolemap.put("gameRoleName", roleName);
            rolemap.put("gameRoleLevel", roleLevel);

            rolemap.put("gameServerId", zoneId);
            rolemap.put("gameServerName", zoneName);

            BrateVio.getInstance().setSid(m_Activity, Integer.valueOf(zoneId));
            BrateVio.getInstance().setServerName(m_Activity, zoneName);
            BrateVio.getInstance().setUserGameNickName(m_Activity, roleName);
            BrateVio.getInstance().setUserLevel(m_Activity, Integer.valueOf(roleLevel));

            System.out.println("--------上传登录数据 成功");
            System.out.println("--------zonid:  " + zoneId);
            System.out.println("--------zonename:  " + zoneName);
            System.out.println("--------rolename:  " + roleName);
            System.out.println("--------rolelevel:  " + roleLevel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the "issdkexit" metadata holds exactly the text "issdkexit". A
     * missing or different value gives false.
     */
    public boolean isSdkExit() {

        if ("issdkexit".equals(PhoenixUtils.ReadStringMetaData("issdkexit"))) {
            return true;

        }
        return false;
    }

    public void Exit() {
    }

    public void RequestUserInfo() {
    }

    public void LoadFriendList() {
    }

    /**
     * Turns the game's pay JSON into a BrateVio pay Bundle. The SDK outcome is only logged, and
     * none of the callbacks below calls a native method.
     */
    public void RequestPaypage(String payJson) {
        System.out.println("---------start to pay 000 ");

        try {
            JSONObject jsonObj = new JSONObject(payJson);

            String orderID = jsonObj.getString("serid");//订单

            String productID = jsonObj.getString("productID");//productID
            // Maps the game product id to the SDK product id. For example 10103 becomes
            // gxdre10113. Any id not listed, including 10108, becomes gxdre10111.
            if(productID.equals("10101")){
                productID = "gxdre10111";
            }else if(productID.equals("10102")){
                productID = "gxdre10112";
            }else if(productID.equals("10103")){
                productID = "gxdre10113";
            }else if(productID.equals("10104")){
                productID = "gxdre10114";
            }else if(productID.equals("10105")){
                productID = "gxdre10115";
            }else if(productID.equals("10106")){
                productID = "gxdre10116";
            }else if(productID.equals("10107")){
                productID = "gxdre10117";
            }else if(productID.equals("10109")){
                productID = "gxdre10119";
            }else{
                productID = "gxdre10111";
            }

            String productName = jsonObj.getString("productName");//productName
            String productPrice = jsonObj.getString("productPrice");//productPrice
            // The values of these getString calls are discarded, but each one throws when its key
            // is absent, so a missing field cancels the payment before toPay is called.
            jsonObj.getString("productCount");
            String hostnum = jsonObj.getString("hostnum");//hostnum

            System.out.println("--------hostnum：  " + hostnum);

            jsonObj.getString("userID");
            jsonObj.getString("userName");
            jsonObj.getString("userLevel");
            jsonObj.getString("vipLevel");
            jsonObj.getString("curCristal");
            jsonObj.getString("partyID");

            System.out.println("---------start to pay 111  ");

            // sid comes from hostnum, and type is fixed at 1.
            Bundle bundle = new Bundle();
            bundle.putInt("sid", Integer.valueOf(hostnum));//区服ID
            bundle.putInt("type", 1);
            bundle.putString("productId", productID);//商品ID
            bundle.putString("productName", productName);//商品名称
            // Integer.valueOf accepts only whole numbers, so a price such as "29.99" throws
            // NumberFormatException, which escapes the JSONException handler. The currency is
            // always sent as TWD, and the order id fills both gameOrder and fromGameClient.
            bundle.putInt("productPrice", Integer.valueOf(productPrice));//商品价格
            bundle.putString("productCurrency", "TWD");//code
            bundle.putString("gameOrder", orderID);//游戏订单号
            bundle.putString("fromGameClient", orderID);//客户端参数

            System.out.println("---------start to pay 222 ");

            // Maps the SDK id back into the Google product id. Chained with the first mapping,
            // each listed game id ends up as "gxdre" plus that id, so 10103 gives gxdre10113 and
            // then gxdre10103. Any unlisted id ends as gxdre10101.
            if(productID.equals("gxdre10111")){
                productID = "gxdre10101";
            }else if(productID.equals("gxdre10112")){
                productID = "gxdre10102";
            }else if(productID.equals("gxdre10113")){
                productID = "gxdre10103";
            }else if(productID.equals("gxdre10114")){
                productID = "gxdre10104";
            }else if(productID.equals("gxdre10115")){
                productID = "gxdre10105";
            }else if(productID.equals("gxdre10116")){
                productID = "gxdre10106";
            }else if(productID.equals("gxdre10117")){
                productID = "gxdre10107";
            }else if(productID.equals("gxdre10119")){
                productID = "gxdre10109";
            }else{
                productID = "gxdre10101";
            }
            
            
            int productType = 1; //商品类型
            // The product type sent with the Google product id is always 1.
            String googleProductId = productID;//google商品id
            bundle.putInt("googleProductType", productType);
            bundle.putString("googleProductId", googleProductId);
            bundle.putString("googleAppKey", "YOUR_GOOGLE_PLAY_PUBLIC_KEY");

            System.out.println("---------start to pay orderID: " + orderID);
            System.out.println("---------start to pay gpProductID: " + googleProductId);

            System.out.println("---------start to pay 222 ");

            // Must run after init in onCreate. toPay receives the Activity and the filled Bundle.
            BrateVio.getInstance().toPay(m_Activity, bundle, new OnPayCallback() {

                @Override
                public void onSuccess(String orderId, String skuDetails) {
                    System.out.println("--------支付成功");
                }

                @Override
                public void onFail(int errorcode, String message) {
                    System.out.println("--------支付失败:" + errorcode + " || " + message);
                }

                @Override
                public void onCancel() {
                    System.out.println("--------支付取消");
                }
            });



        } catch (JSONException e) {
            System.out.println("-------  7");
            e.printStackTrace();
        }

    }

    /**
     * The dialog is built inside runOnUiThread so that this can be called from a non-UI thread.
     * The button has a null listener, so pressing it only dismisses the dialog.
     */
    private void showMessage(final String title, final String message) {
        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(m_Activity).setTitle(title).setMessage(message)
                        .setPositiveButton("确定", null).show();
            }
        });
    }

    // Google Play related
    static final int RC_REQUEST = 10001;
    protected static final String TAG = "iabHelper";

    private String iabPrice = "";
    private String iabName = "";
    private String ooorderid = "";
    private boolean iab_is_ok = false;

    /**
     * Prints a Base64 SHA-1 digest of each signing certificate of the running package.
     */
    public void printKeyHash(Activity activity) {
        /******************** 计算和打印Hash *******************************/
        System.out.println("--------start---printKeyHash ");
        try {
            // GET_SIGNATURES is required, because without it packageInfo.signatures is not filled.
            // Both checked exceptions are only logged, so this method never stops onCreate.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                // One digest is printed for each signing certificate. Base64.DEFAULT ends the
                // output with a newline.
                MessageDigest md = MessageDigest.getInstance("SHA");

                md.update(signature.toByteArray());
                System.out.println("---------1--hash key:"
                        + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("--------1---NameNotFoundException:"
                    + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            System.out.println("--------1---NoSuchAlgorithmException:"
                    + e.getMessage());
        }
    }//

    public void AddShare(String pageName, String pageDes) {
    }

    public void RequestInvite() {
    }

    // Static Calls
    public static String GetMacAddress() {
        // Joins MAC address, IMEI, Android id and SIM serial with "_". Each part is trimmed and
        // null becomes "", so the result always holds three underscores. For example a null MAC,
        // IMEI "123", id "abc" and null SIM give "_123_abc_".
        String wifimac = null;
        String deviceId = null;

        WifiInfo wifiInfo = null;
        WifiManager wifi = (WifiManager) m_Activity
                .getSystemService(Context.WIFI_SERVICE);

        // A missing WifiManager or connection info leaves the MAC part empty instead of throwing.
        wifiInfo = (wifi == null) ? null : wifi.getConnectionInfo();

        // 获取MAC地址
        wifimac = (wifiInfo != null ? wifiInfo.getMacAddress() : null);
        wifimac = filterString(wifimac) + "_";

        deviceId = getIMEI();
        wifimac += filterString(deviceId) + "_";

        deviceId = getAndroidId();
        wifimac += filterString(deviceId) + "_";

        deviceId = getSimSerialNumber();
        wifimac += filterString(deviceId);

        return wifimac;
    }

    public static String getIMEI() {
        return ((TelephonyManager) m_Activity
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * Rendering is paused twice, once through the special pause and once through the GL view's own
     * onPause, and nothing in this method resumes it. mGLView must already be set, or the second
     * call throws NullPointerException.
     */
    public static void playMp4(String mp4name) {
        // 在mp4播放期间pause3d
        PhoenixGLSurfaceView.GetSurfaceView().onSpecialPause();
        // 暂停3d渲染
        mGLView.onPause();
        // The player is given PhoenixActivity.mInstance rather than m_Activity.
        playvideo.SetActivity(PhoenixActivity.mInstance);
        playvideo.playVideo(mp4name);
    }

    /**
     * Mobile networks of any generation report "3G" and Wi-Fi reports "Wifi". No active network,
     * or any other type, gives "Unknown".
     */
    public static String GetNetStatus() {
        ConnectivityManager connectMgr = (ConnectivityManager) m_Activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        String status = "Unknown";
        if ((networkInfo != null)
                && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            status = "3G";
        } else if ((networkInfo != null)
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            status = "Wifi";
        }
        return status;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(m_Activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getSimSerialNumber() {
        return ((TelephonyManager) m_Activity
                .getSystemService(Context.TELEPHONY_SERVICE))
                .getSimSerialNumber();
    }

    /**
     * Maps null to "" and trims everything else, so callers can concatenate the result without
     * null checks.
     */
    public static String filterString(String s) {
        return s == null ? "" : s.trim();
    }

    private static final String EXP_PATH = "/Android/obb/";

    public static String aPublicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
    /**
     * Builds paths of the form root/Android/obb/pkg/main.V.pkg.obb. For example package "com.x"
     * with main version 5 gives ".../Android/obb/com.x/main.5.com.x.obb". The main path comes
     * first, then the patch path. A version of 0 or less skips that file.
     */
    static String[] getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
        String packageName = ctx.getPackageName();
        Vector<String> ret = new Vector<String>();
        // Storage that is not mounted, a missing obb folder or a missing file gives an empty
        // array, never null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Build the full path to the app's expansion files
            File root = Environment.getExternalStorageDirectory();
            File expPath = new File(root.toString() + EXP_PATH + packageName);

            // Check that expansion file path exists
            if (expPath.exists()) {
                if ( mainVersion > 0 ) {
                    String strMainPath = expPath + File.separator + "main." + mainVersion + "." + packageName + ".obb";
                    Log.e("obbFilesPath", strMainPath);
                    File main = new File(strMainPath);
                    if ( main.isFile() ) {
                        ret.add(strMainPath);
                    }
                }
                if ( patchVersion > 0 ) {
                    String strPatchPath = expPath + File.separator + "patch." + patchVersion + "." + packageName + ".obb";
                    File patch = new File(strPatchPath);
                    Log.e("obbFilesPath", strPatchPath);
                    if ( patch.isFile() ) {
                        ret.add(strPatchPath);
                    }
                }
            }
        }
        // Vector.toArray fills the array presized to the exact count.
        String[] retArray = new String[ret.size()];
        ret.toArray(retArray);
        return retArray;
    }
    /**
     * "copy" returns the current copy progress and "getName" returns the stored local user id. Any
     * other command returns "", and estring is only logged.
     */
    public static String GetExtraInfo(String commandType, String estring) {
        Log.d("GetExtraInfo", commandType);
        Log.d("GetExtraInfo", estring);
        if (commandType.equals("copy")) {
            return percent;
        } else if(commandType.equals("getName")){
            return getLocalUserId();
        }
        return "";
    }

    public static boolean isCopying;
    /**
     * The two if chains are separate, so "1", "2" and "relogin" also reach the final branch. There
     * JSON parsing of them throws, and the error is only logged. "relogin" only pauses rendering
     * and does not start a login.
     */
    public static void SendEvent(String eString) {
        if (eString.equals("1")) {
        } else if (eString.equals("2")) {
        } else if (eString.equals("relogin")) {
            Log.d("beginU8Login","");
            PhoenixGLSurfaceView.GetSurfaceView().onSpecialPause();
        }
        // Starts a background copy of the main expansion file and returns at once. The game then
        // polls GetExtraInfo("copy") for progress.
        if (eString.equals("getObb")) {
            try {
                // The app's versionCode serves as the main obb version. A patch version of 0 means
                // only the main file is looked up.
                PackageInfo pi = m_Activity.getPackageManager().getPackageInfo(m_Activity.getPackageName(), 0);
                final String[] obbPath = getAPKExpansionFiles(m_Activity, pi.versionCode,0);
                // The whole copy loop runs inside this Runnable on its own thread, and progress is
                // published only through the static percent field.
                new Thread(new Runnable() {
                    public void run() {
                        InputStream inStream = null;
                        FileOutputStream fs = null;
                        try {
                            int bytesum = 0;
                            int byteread = 0;

                            // Only the first entry is copied, which is the main expansion file.
                            // When no main file exists the array is empty, indexing it throws, and
                            // the finally below ends the copy with percent "100".
                            File oldfile = new File(obbPath[0]);

                            // The target is package.pkg in the app's external files directory. An
                            // existing file there is overwritten.
                            File newPath = new File(m_Activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "package.pkg");
                            Log.d("copyObb",newPath.getAbsolutePath());
                            Log.d("copyObb",m_Activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "package.pkg");
                            if (oldfile.exists()) { //文件存在时
                                inStream = new FileInputStream(obbPath[0]); //读入原文件
                                fs = new FileOutputStream(newPath);
                                byte[] buffer = new byte[8*1024];

                                // The file size is read once before the loop and drives the
                                // progress value below.
                                int length = (int)oldfile.length();
                                percent = "0";
                                isCopying = true;

                                while ( (byteread = inStream.read(buffer)) != -1) {
                                    bytesum += byteread; //已复制的字节数
                                    fs.write(buffer, 0, byteread);                                        
                                    // Integer division of bytes copied by one hundredth of the
                                    // size. For example, with length 1,000,000 each percent is
                                    // 10,000 bytes, so after 501,760 bytes percent is "50".
                                    percent = String.valueOf(bytesum / (length / 100));
                                    // The value is held at "99" while bytes are still being read.
                                    // "100" is only set after both streams close, so a caller
                                    // polling GetExtraInfo("copy") sees "100" only once the copy
                                    // has ended, also when it failed.
                                    if (percent.equals("100")) {
                                        percent = "99";
                                    }
                                    Log.d("copyingObb",percent);
                                }
                                inStream.close();
                                fs.close();
                                percent = "100";
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (inStream != null) inStream.close();
                                if (fs != null) fs.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            percent = "100";
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (eString.equals("firstOpen")) {
            // "no" is also the default that getLocalUserId returns, so after a first open
            // "getName" cannot tell a reset from a value that was never stored.
            setLocalUserId("no");
        } else {
            // Any other string is treated as an order JSON whose type, serid and userID are only
            // printed. A missing key is printed as an exception and nothing else happens.
            try {
                JSONObject jsonObj = new JSONObject(eString);
                String typeID = jsonObj.getString("type");//现金 代币
                String orderID = jsonObj.getString("serid");//订单
                String userID = jsonObj.getString("userID");
                System.out.println("------------json:typeID:" + typeID + "  orderID:" + orderID + " userid:" + userID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * commit writes synchronously. Its boolean result is ignored, and the success message is
     * logged either way.
     */
    public static void setLocalUserId(String userName){
        SharedPreferences mySharedPreferences = m_Activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE); 
        SharedPreferences.Editor editor = mySharedPreferences.edit(); 
        editor.putString("UserID", userName); 
        editor.commit();
        Log.e("local","数据成功写入");
    }
    
    /**
     * Returns "no" when nothing is stored under UserID in the private UserInfo preferences.
     */
    public static String getLocalUserId(){
        SharedPreferences sharedPreferences = m_Activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE); 
        String name = sharedPreferences.getString("UserID", "no");    
        Log.e("local","数据读取成功：uid = "+name);
        return name;
    }
    
    /**
     * These SendEvent overloads accept labels, numbers or maps but do nothing with them.
     */
    public static void SendEvent(String eString, String eLabel) {
    }

    public static void SendEvent(String eString, String eLabel, int eNumber) {
    }

    public static void SendEvent(String eString, int eNumber) {
    }

    public static void SendEvent(String eString, Map<String, String> map) {
    }

}//PlatformSDK
