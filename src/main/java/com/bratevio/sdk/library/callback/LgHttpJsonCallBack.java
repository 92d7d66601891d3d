package com.bratevio.sdk.library.callback;

import android.util.Log;

import org.apache.http.Header;

/**
 * Adds typed callbacks on top of the string callbacks by running parseResponse on the body.
 */
public abstract class LgHttpJsonCallBack<JSON_TYPE> extends LgHttpCallBack {

    /**
     * Returns when request succeeds
     *
     * @param statusCode http response status code
     * @param headers    response headers if any
     * @param body       raw http response body
     * @param response   parsed response if any
     */
    public abstract void onSuccess(int statusCode, Header[] headers, String body, JSON_TYPE response);

    /**
     * Returns when request failed
     *
     * @param statusCode     http response status code
     * @param headers        response headers if any
     * @param throwable      throwable describing the way request failed
     * @param errorTextBody  Error TextBody
     * @param errorJsonBody  Error JsonBody
     */
    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorTextBody, JSON_TYPE errorJsonBody);

    /**
     * Parses the raw response body
     *
     * @param body           body response string
     * @param isFailure      indicates if this parsing is invoked for failure or success callback
     * @return object of generic type
     * @throws Throwable any possible exception thrown during parsing procedure
     */
    protected abstract JSON_TYPE parseResponse(String body, boolean isFailure) throws Throwable;


    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        super.onSuccess(statusCode, headers, responseBody);

        // A parse error turns the success into onFailure, with the raw body and a null parsed
        // value.
        JSON_TYPE jsonResponse;
        try {
            jsonResponse = parseResponse(responseBody, false);
        } catch (Throwable t) {
            Log.d("LGHTTP", "parseResponse thrown an problem", t);
            onFailure(statusCode, headers, t, responseBody, null);
            return;
        }
        onSuccess(statusCode, headers, responseBody, jsonResponse);
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);

        try {
            onFailure(statusCode, headers, error, responseBody, null);
        } catch (Throwable ex) {
            onFailure(statusCode, headers, ex, responseBody, null);
        }
    }
}
