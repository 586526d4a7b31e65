/*
 * Stores and reads string values in one private SharedPreferences file named after the app package
 * plus an ".android_adjust" suffix. The file is opened on first use and cached in a static field
 * for later calls. A null Context makes writes do nothing and reads return the default.
 */
package com.appsflyer.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint({"ApplySharedPref"})
public final class AdjustPrefs {
    private static SharedPreferences prefs;

    public static void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // commit() writes synchronously, so the value is persisted when this returns; the lint
        // suppression on the class covers this choice.
        getPrefs(context).edit().putString(key, value).commit();
    }

    // Synchronized so threads racing on first use open and cache a single instance; only the
    // Context from that first call is used.
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + ".android_adjust", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getString(key, defValue);
    }
}
