/*
 * Turns a raw string response into typed success or failure calls. The JSON envelope is parsed
 * into a BaseBean and its ret is checked; on success the "data" field is cut out as a JSON string,
 * handed to the subclass's parseResponse, and the result is passed to the typed onSuccess. Server
 * errors, parse errors and transport failures all end in the typed onFailure with null data.
 */
package com.bratevio.sdk.http;

import android.util.Log;

import com.bratevio.sdk.bean.BaseBean;
import com.bratevio.sdk.library.callback.LgHttpCallBack;
import com.bratevio.sdk.library.json.JsonUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class BrateVioJsonCallBack<JSON_TYPE> extends LgHttpCallBack {

    public abstract void onSuccess(final int statusCode, final Header[] headers, final String msg,
                                   final JSON_TYPE response);

    public abstract void onFailure(final int statusCode, final Header[] headers,
                                   final Throwable throwable, final String msg, final JSON_TYPE data);

    protected abstract JSON_TYPE parseResponse(final String rawJsonData, final boolean isFailure)
            throws Throwable;

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        try {
            BaseBean response = JsonUtils.shareJsonUtils().parseJson2Obj(responseString, BaseBean.class);
            if (response == null) {
                onFailure(statusCode, headers, new Throwable("json parse fail"), "", null);
            } else {
                // Ret 1 or 2 counts as success. For example, ret 0 with msg "bad token" goes to
                // onFailure with status 0 and "bad token" as both the throwable message and msg.
                if (response.getRet() == BrateVioHttpSetting.RET_OK || response.getRet() == 2) {
                    String rawJsonData = "";
                    // A list becomes a JSON array string and anything else is read as an object. A
                    // missing or null "data" leaves rawJsonData as "", so parseResponse must
                    // accept an empty string. A primitive "data" makes getJSONObject throw, which
                    // goes to the catch below.
                    if (response.getData() instanceof List) {
                        rawJsonData = new JSONObject(responseString).getJSONArray("data").toString();
                    } else {
                        if (!new JSONObject(responseString).isNull("data")) {
                            rawJsonData = new JSONObject(responseString).getJSONObject("data")
                                    .toString();
                        }
                    }
                    JSON_TYPE jsonResponse = parseResponse(rawJsonData, false);
                    // The first argument is the server's ret, not the HTTP status.
                    onSuccess(response.getRet(), headers, response.getMsg(), jsonResponse);
                } else {
                    onFailure(response.getRet(), headers, new Throwable(response.getMsg()),
                            response.getMsg(), null);
                }
            }
        } catch (Throwable t) {
            // A throw from JSON parsing, from parseResponse or from the subclass's own onSuccess
            // lands here, so onFailure can follow a partly run onSuccess. The raw response text is
            // passed as msg.
            Log.d("LGHTTP", "parseResponse thrown an problem", t);
            onFailure(statusCode, headers, t, responseString, null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        try {
            // If the subclass's onFailure throws, it is called once more with that throwable; a
            // second throw escapes this method.
            onFailure(statusCode, headers, throwable, responseString, null);
        } catch (Throwable t) {
            onFailure(statusCode, headers, t, responseString, null);
        }
    }

}
