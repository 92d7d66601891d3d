/*
 * Thin static wrappers over android.util.Log at debug, error and verbose levels, passing tag and
 * message through unchanged.
 */
package com.bratevio.sdk.library.log;

/**
 * 日志输出,转交给 android.util.Log
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
