// Stand-in for the TopOn/AnyThink SDK entry: keeps the init values and the debug flag in memory.
package mediation;

import android.app.Application;

public final class AdStats {
    private static final String SDK_VERSION = "0.0.0-standin";

    /** Test switch for the whole TopOn family: when true, every wrapper and banner load fails. */
    public static boolean failLoads;

    public static String appId;
    public static String appKey;
    public static boolean debug;

    private AdStats() {
    }

    public static void init(Application application, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void enableDebug() {
        debug = true;
    }

    public static void enableTestMode(Application application) {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
