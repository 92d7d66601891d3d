/*
 * Turns AsyncHttpResponseHandler's byte-array callbacks into string callbacks. Each body is
 * decoded with the handler's charset (UTF-8 by default), a leading byte order mark is removed, and
 * the status and text are logged. Then the abstract String overload runs, so subclasses implement
 * only the string versions of onSuccess and onFailure.
 */
package com.bratevio.sdk.library.http;

import com.bratevio.sdk.library.log.Log;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

    private static final String LOG_TAG = "TextHttpResponseHandler";

    public TextHttpResponseHandler() {
        this("UTF-8");
    }

    public TextHttpResponseHandler(String encoding) {
        // The charset is stored in the parent and read back through getCharset in both callbacks.
        setCharset(encoding);
    }

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBytes) {
        String result = getResponseString(responseBytes, getCharset());
        printLog(statusCode, result);
        // The logged text and the text passed on are decoded separately from the same bytes, so
        // they are equal.
        onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBytes, final Throwable error) {
        // A null body, or a charset that cannot be used, reaches the subclass as a null string.
        final String res = getResponseString(responseBytes, getCharset());
        printLog(statusCode, res);
        onFailure(statusCode, headers, res, error);
    }

    public void printLog(int statusCode, String reponseString) {
        Log.d("LGHttp", "onResult -> statusCode:" + statusCode + "   result:" + reponseString);
    }

    /**
     * Attempts to encode response bytes as string of set encoding
     *
     * @param charset     charset to create string with
     * @param stringBytes response bytes
     * @return String of set encoding or null
     */
    public static String getResponseString(byte[] stringBytes, String charset) {
        try {
            String toReturn = (stringBytes == null) ? null : new String(stringBytes, charset);
            // Strip a leading UTF-8 byte order mark
            if (toReturn != null && toReturn.startsWith("\ufeff")) {
                return toReturn.substring(1);
            }
            return toReturn;
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Encoding response into string failed");
            return null;
        }
    }

}
