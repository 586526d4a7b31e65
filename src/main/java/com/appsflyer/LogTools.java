/*
 * Gates Android logging behind a static debug switch that starts out false and is changed through
 * setIsDebug. Only the e overloads forward to android.util.Log, and only while the switch is on;
 * the d, i, v and w overloads have empty bodies, so calls to them never print anything.
 */
package com.appsflyer;

import android.util.Log;

public class LogTools {
    private static boolean IS_DEBUG;

    public static void d(String tag, String msg) {}

    public static void d(String tag, String msg, Throwable tr) {}

    public static void e(String tag, String msg) {
        if (IS_DEBUG) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (IS_DEBUG) Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {}

    public static void i(String tag, String msg, Throwable tr) {}

    public static void setIsDebug(boolean isDebug) {
        LogTools.IS_DEBUG = isDebug;
    }

    public static void v(String tag, String msg) {}

    public static void v(String tag, String msg, Throwable tr) {}

    public static void w(String tag, String msg) {}

    public static void w(String tag, String msg, Throwable tr) {}

    public static void w(String tag, Throwable tr) {}
}
