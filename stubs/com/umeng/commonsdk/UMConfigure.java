// Stand-in for Umeng's common SDK set-up: keeps what it is given in memory.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    // What init and the setters were given (readable by a test).
    public static volatile String appKey;
    public static volatile String channel;
    public static volatile boolean encryptEnabled;
    public static volatile boolean logEnabled;

    private UMConfigure() {
    }

    /**
     * This stub ignores the device type and push secret and starts nothing, unlike Umeng's init.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
