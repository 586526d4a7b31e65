/*
 * Fetches the app's own ApplicationInfo with GET_META_DATA on every call, with no caching, and
 * looks up one key. Any value type is turned into text, and every missing piece becomes null
 * instead of an exception.
 */
package common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public final class MetaDataReader {
    private MetaDataReader() {
    }

    /**
     * The value of the application's {@code <meta-data>} entry named key, as text (a number is
     * turned into its text). Null when the entry is absent or the package info cannot be read.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            // String.valueOf gives, for example, "12" for an integer entry and "true" for a
            // boolean one.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
