/*
 * Returns the stored uid, or "" when none is stored or no context has been set yet.
 */
package com.appsflyer.events;

public class SDKUtils {
    public static String getUid() {
        return CorePrefs.getString(AppContextHolder.getContext(), "KEY_UID", "");
    }
}
