// Stand-in for Chartboost's (obfuscated) logger: writes to logcat.
package com.chartboost.sdk.Libraries;

import android.util.Log;

public class CBLogging {

    private CBLogging() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
