// Stand-in for the Adjust SDK (4.x synchronous shape): keeps the config and state in memory; tests read the config and set the ad id / attribution.
package com.adjust.sdk;

public class Adjust {

    // True between onResume() and onPause().
    public static volatile boolean resumed;

    // The config given to onCreate (null before).
    public static volatile AdjustConfig config;
    private static volatile String adid;
    private static volatile AdjustAttribution attribution;

    private Adjust() {
    }

    /**
     * Only stores the config here; the real Adjust.onCreate starts the SDK with it.
     */
    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static String getAdid() {
        return adid;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /**
     * Fixed text here; the real Adjust returns its SDK version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    // Test hook: the ad id getAdid() answers from now on (null until set).
    public static void setAdid(String newAdid) {
        adid = newAdid;
    }

    // Test hook: stores the attribution and tells the listener of the config given to onCreate (on the calling thread).
    public static void setAttribution(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        OnAttributionChangedListener listener;
        synchronized (Adjust.class) {
            listener = config == null ? null : config.onAttributionChangedListener;
        }
        if (listener != null) {
            listener.onAttributionChanged(newAttribution);
        }
    }
}
