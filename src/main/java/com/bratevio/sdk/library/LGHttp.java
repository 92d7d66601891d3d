/*
 * Offers GET and POST requests through a singleton that wraps two shared static loopj clients, one
 * asynchronous and one blocking. Each request first checks connectivity; offline, it reports a
 * status-700 failure to the caller's handler and sends nothing. Otherwise it logs the URL and
 * parameters and sends through the chosen client, wrapping the handler in BaseResponse. That
 * wrapper rewrites empty, 404 and 500 failure bodies into short messages, calls the handler's
 * onFinish, and then clears every header on the async client. So a header from addHeader lasts
 * only until the next wrapped request of either kind finishes.
 */
package com.bratevio.sdk.library;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.bratevio.sdk.library.log.Log;
import com.bratevio.sdk.library.util.NetWorkUtils;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class LGHttp {
    public static final String TAG = "LGHttp";
    private static LGHttp mInstance;

    /**
     * Static, so every caller shares this client's headers, timeout and running requests.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    /**
     * SyncHttpClient blocks the calling thread until the response handler has run.
     */
    private static AsyncHttpClient mSyncHttpClient = new SyncHttpClient();

    /**
     * Applied only to the async client and only when the singleton is first created; changing it
     * later has no effect. The sync client keeps the library default until setTimout is called.
     */
    public static int DEFAULT_TIME_OUT = 15000;
    /**
     * Not an HTTP status: it marks the offline failure sent by checkHasNetWork.
     */
    private static int NOT_NETWORK = 700; //没有网络

    public static synchronized LGHttp getInstance() {
        if (mInstance == null) {
            mInstance = new LGHttp();
            mAsyncHttpClient.setTimeout(DEFAULT_TIME_OUT);
        }
        return mInstance;
    }

    /**
     * 设置请求超时时间
     *
     * @param value
     */
    public void setTimout(int value) {
        // The value is in milliseconds and 5000 is the lowest accepted; 3000 throws, 5000 is
        // applied to both clients.
        if (value < 5000)
            throw new RuntimeException("Time must be greater than 5 seconds.");
        if (mAsyncHttpClient != null)
            mAsyncHttpClient.setTimeout(value);
        if (mSyncHttpClient != null)
            mSyncHttpClient.setTimeout(value);
    }

    /**
     * Get
     *
     * @param context
     * @param url
     * @param params
     * @param cb
     */
    public RequestHandle doGet(Context context, String url, RequestParams params,
                               AsyncHttpResponseHandler cb) {
        // Defaults to the async client.
        return doGet(context, url, params, cb, false);
    }

    public RequestHandle doGet(Context context, String url, RequestParams params,
                               AsyncHttpResponseHandler cb, boolean isSynchronou) {
        RequestHandle requestHandle = null;

        if (checkHasNetWork(context, cb)) {
            printLog(url, params);
            // The sync branch and the offline case both return null, so a null handle does not
            // mean the request failed.
            if (!isSynchronou) {
                requestHandle = mAsyncHttpClient.get(context.getApplicationContext(), url, params, new BaseResponse(
                        cb));
            } else {
                mSyncHttpClient.get(context.getApplicationContext(), url, params, new BaseResponse(cb));
            }
        }
        return requestHandle;
    }

    /**
     * Post
     *
     * @param context
     * @param url
     * @param params
     * @param cb
     */
    public RequestHandle doPost(Context context, String url, RequestParams params,
                                AsyncHttpResponseHandler cb) {
        return doPost(context, url, params, cb, false);
    }

    public RequestHandle doPost(Context context, String url, RequestParams params,
                                AsyncHttpResponseHandler cb, boolean isSynchronou) {
        RequestHandle requestHandle = null;
        if (checkHasNetWork(context, cb)) {
            printLog(url, params);
            if (!isSynchronou) {
                // Only async requests yield a handle that cancelRequest can act on.
                requestHandle = mAsyncHttpClient.post(context.getApplicationContext(), url, params, new BaseResponse(
                        cb));
            } else {
                mSyncHttpClient.post(context.getApplicationContext(), url, params, new BaseResponse(cb));
            }
        }
        return requestHandle;
    }

    public void addHeader(String header, String token) {
        // Only the async client gets the header; BaseResponse.onFinish removes it once any wrapped
        // request finishes, so add it right before each request that needs it.
        if (mAsyncHttpClient != null) {
            mAsyncHttpClient.addHeader(header, token);
        }
    }

    public void cancelRequest(RequestHandle requestHandle) {
        // Handles that are already finished or cancelled are skipped; true lets a running request
        // be interrupted.
        if (requestHandle != null && !requestHandle.isCancelled() && !requestHandle.isFinished()) {
            requestHandle.cancel(true);
        }
    }

    public void cancelAllRequest() {
        if (mAsyncHttpClient != null) {
            // Affects the async client only; a blocking request in progress is not cancelled.
            mAsyncHttpClient.cancelAllRequests(true);
        }
    }

    /**
     * Adapts the library's callbacks onto the caller's handler. The caller's handler is never
     * registered with a client, so this wrapper has to call its onFinish itself.
     */
    private class BaseResponse extends AsyncHttpResponseHandler {
        public AsyncHttpResponseHandler cb;

        public BaseResponse(AsyncHttpResponseHandler cb) {
            super();
            this.cb = cb;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (cb != null) {
                // A success passes through unchanged, raw bytes included.
                cb.onSuccess(statusCode, headers, responseBody);
                cb.onFinish();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                              Throwable error) {
            if (cb != null) {
                // Status 0 or a missing or empty body becomes a generic network message with no
                // throwable. Error text containing "timed out" becomes status 408.
                if (statusCode == 0 || responseBody == null || responseBody.length == 0) {
                    // Status 0 usually means no response arrived; the message text replaces the
                    // missing body.
                    String errMessage = "網絡異常,請重試";
                    if (error.toString().contains("timed out")) {
                        errMessage = "=請求超時,請重試";
                        // A timeout is reported as 408 instead of 0.
                        statusCode = HttpStatus.SC_REQUEST_TIMEOUT;
                    }
                    responseBody = new String(errMessage).getBytes();
                    error = null;
                } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                    // 404 and 500 keep their status but get a fixed body and a null throwable.
                    error = null;
                    responseBody = new String("404 not found").getBytes();
                } else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    error = null;
                    responseBody = new String("500 sever error").getBytes();
                }
                // Any other status with a body reaches the caller unchanged, with its original
                // throwable.
                cb.onFailure(statusCode, headers, responseBody, error);
                cb.onFinish();
            }
        }

        @Override
        public void onFinish() {
            // Runs after every wrapped request, sync ones included, and always clears the async
            // client's headers.
            super.onFinish();
            if (mAsyncHttpClient != null) {
                mAsyncHttpClient.removeAllHeaders();
            }
        }
    }

    private boolean checkHasNetWork(Context context, AsyncHttpResponseHandler cb) {
        boolean isHasNetWork = false;
        if (NetWorkUtils.isNetworkAvailable(context.getApplicationContext())) {
            isHasNetWork = true;
        } else if (cb != null) {
            // Called on the caller's thread before any request starts, with null headers and a
            // null throwable; the false result stops doGet and doPost from sending.
            cb.onFailure(NOT_NETWORK, null, new String("您的網絡不給力,請稍後再試").getBytes(), null);
            cb.onFinish();
        }
        return isHasNetWork;
    }

    private void printLog(String url, RequestParams params) {
        Log.d(TAG, "doPost:" + url);
        if (params != null) {
            Log.d(TAG, "RequestParams:" + params.toString());
        }
    }

    private void setIsHasCancelRequest(Context context) {
        if (mAsyncHttpClient != null) {
            // Cancels async requests that were started with this same Context object.
            mAsyncHttpClient.cancelRequests(context, true);
        }
    }
}
