/*
 * Stores integers in a private SharedPreferences file named after the package plus
 * ".android_publish". The file is opened lazily on first use and the same instance is reused by
 * saveInt and loadInt. getPackageInfo separately looks up the app's own PackageInfo.
 */
package com.appsflyer.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

@SuppressLint("ApplySharedPref")
public final class PublishPrefs {

    private static SharedPreferences prefs;

    /**
     * Synchronized so concurrent first calls open the file only once; after that the context
     * argument is ignored and the cached instance is returned.
     */
    private static synchronized SharedPreferences getSharedPrefs(final Context context) {
        if (prefs == null) {
            final String prefsName = context.getPackageName() + ".android_publish";
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void saveInt(final Context context, final String key, final int val) {
        if (context == null) {
            return;
        }
        // commit writes synchronously, so the value is persisted by the time this returns; a null
        // context silently skips the write.
        getSharedPrefs(context).edit().putInt(key, val).commit();
    }

    public static PackageInfo getPackageInfo(final Context context) {
        final PackageManager pkgMgr = context.getPackageManager();
        PackageInfo info;
        try {
            info = pkgMgr.getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    public static int loadInt(final Context context, final String key) {
        if (context == null) {
            // A null context and an absent key both give 0, so a stored 0 cannot be told apart
            // from no value.
            return 0;
        }
        return getSharedPrefs(context).getInt(key, 0);
    }

}
