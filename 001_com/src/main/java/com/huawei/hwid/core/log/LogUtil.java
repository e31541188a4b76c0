/*
 * Thin static wrappers: d and debug log at debug level, e and error at error, i and info at info,
 * log at verbose and logException at warning; none of them filters or masks the message.
 */
package com.huawei.hwid.core.log;

import android.util.Log;

/**
 * The account SDK's logger over android.util.Log, under the level names its files use.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.v(tag, msg, t);
    }

    /**
     * Logs at warning level with the throwable, so the stack trace goes into the output.
     */
    public static void logException(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
