package com.bratevio.sdk.http;

import com.bratevio.sdk.Host;
import com.bratevio.sdk.bean.UserInfo;
import com.bratevio.sdk.callback.OnCommonCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Issue 3: BrateVioHttpApi against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    /** Logs in and gives what the callback heard, in order. */
    private static List<String> login(String name, String password) throws Exception {
        List<String> heard = new ArrayList<>();
        BrateVioHttpApi.requestLogin(RuntimeEnvironment.getApplication(), name, password, new OnCommonCallBack<UserInfo>() {
            @Override
            public void onSuccess(int statusCode, String msg, UserInfo userInfo) {
                heard.add("success " + userInfo.getUid() + " " + userInfo.getUserName());
            }

            @Override
            public void onFail(int statusCode, String msg) {
                heard.add("fail " + msg);
            }

            @Override
            public void onFinsh() {
                heard.add("finish");
            }
        });
        Host.waitFor("answer", () -> heard.contains("finish"));
        return heard;
    }

    @Test
    public void registeredAccountLogsInAndAWrongPasswordGetsTheServersMessage() throws Exception {
        Host.post("register/mobileregister", "userName=scr_api&password=pw123456");
        String uid = Host.server().uidOf("scr_api");
        assertEquals("[success " + uid + " scr_api, finish]", login("scr_api", "pw123456").toString());
        assertEquals("[fail 密碼錯誤, finish]", login("scr_api", "wrong").toString());
    }
}
