/*
 * Persists the core settings (socket URL, uid, URL prefix) in a private SharedPreferences file
 * named after the package plus ".android_core", opened once and cached. It also supplies the
 * whole-second clock used for event creation and send timestamps.
 */
package com.appsflyer.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint({"ApplySharedPref"})
final class CorePrefs {
    private static SharedPreferences prefs;

    public static int currentTimeSeconds() {
        // Milliseconds are divided by 1000 and then narrowed to int, so 5,432 ms becomes 5 s.
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + ".android_core", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // commit() blocks until the write is done, so a later getString on any thread sees the
        // value.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getString(key, defValue);
    }
}
