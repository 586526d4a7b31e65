// Stand-in for the IronSource SDK's utilities: a per-ad-unit SharedPreferences store for event settings,
// the connection type, a per-process session id and the clock.
package lifecycle;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.UUID;

public class SdkUtils {

    private static final String PREFS_PREFIX = "sdk_events_";
    private static final String KEY_FORMATTER_TYPE = "formatter_type";
    // Written by saveSessionId and read by loadKey: the formatter key (one key for both).
    private static final String KEY_FORMATTER_KEY = "formatter_key";
    private static final String KEY_EXCLUDED = "excluded_event_ids";
    private static final String KEY_INCLUDED = "included_event_ids";
    private static final String KEY_PRIORITY = "priority_event_ids";
    private static final String KEY_AUCTION = "auction_event_ids";

    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId() {
        return SESSION_ID;
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * "wifi", "cellular", "other" (another connected transport) or "none"; never null.
     */
    public static String getConnectionType(Context context) {
        if (context == null) {
            return "none";
        }
        try {
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "cellular";
            }
            return "other";
        } catch (RuntimeException e) {
            // No ACCESS_NETWORK_STATE permission, or no connectivity service.
            return "none";
        }
    }

    public static String loadFormatterType(Context context, String adUnit, String defaultValue) {
        return getString(context, adUnit, KEY_FORMATTER_TYPE, defaultValue);
    }

    public static void saveFormatterType(Context context, String adUnit, String formatterType) {
        putString(context, adUnit, KEY_FORMATTER_TYPE, formatterType);
    }

    public static String loadKey(Context context, String adUnit) {
        return getString(context, adUnit, KEY_FORMATTER_KEY, null);
    }

    public static void saveSessionId(Context context, String adUnit, String sessionId) {
        putString(context, adUnit, KEY_FORMATTER_KEY, sessionId);
    }

    public static int[] loadExcludedEventIds(Context context, String adUnit) {
        return loadIds(context, adUnit, KEY_EXCLUDED);
    }

    public static void saveExcludedEventIds(Context context, String adUnit, int[] ids) {
        saveIds(context, adUnit, KEY_EXCLUDED, ids);
    }

    public static int[] loadIncludedEventIds(Context context, String adUnit) {
        return loadIds(context, adUnit, KEY_INCLUDED);
    }

    public static void saveIncludedEventIds(Context context, String adUnit, int[] ids) {
        saveIds(context, adUnit, KEY_INCLUDED, ids);
    }

    public static int[] loadPriorityEventIds(Context context, String adUnit) {
        return loadIds(context, adUnit, KEY_PRIORITY);
    }

    public static void savePriorityEventIds(Context context, String adUnit, int[] ids) {
        saveIds(context, adUnit, KEY_PRIORITY, ids);
    }

    public static int[] loadAuctionEventIds(Context context, String adUnit) {
        return loadIds(context, adUnit, KEY_AUCTION);
    }

    public static void saveAuctionEventIds(Context context, String adUnit, int[] ids) {
        saveIds(context, adUnit, KEY_AUCTION, ids);
    }

    private static SharedPreferences prefs(Context context, String adUnit) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_PREFIX + adUnit, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String adUnit, String key, String defaultValue) {
        SharedPreferences prefs = prefs(context, adUnit);
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    /** A null value removes the key. */
    private static void putString(Context context, String adUnit, String key, String value) {
        SharedPreferences prefs = prefs(context, adUnit);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Stored as a comma-joined string; null or empty removes the list.
     */
    private static void saveIds(Context context, String adUnit, String key, int[] ids) {
        if (ids == null || ids.length == 0) {
            putString(context, adUnit, key, null);
            return;
        }
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                joined.append(',');
            }
            joined.append(ids[i]);
        }
        putString(context, adUnit, key, joined.toString());
    }

    /**
     * Null when nothing is stored; entries that are not numbers are skipped.
     */
    private static int[] loadIds(Context context, String adUnit, String key) {
        String joined = getString(context, adUnit, key, null);
        if (TextUtils.isEmpty(joined)) {
            return null;
        }
        String[] parts = joined.split(",");
        int[] parsed = new int[parts.length];
        int count = 0;
        for (String part : parts) {
            try {
                parsed[count] = Integer.parseInt(part.trim());
                count++;
            } catch (NumberFormatException ignored) {
                // skipped
            }
        }
        int[] ids = new int[count];
        System.arraycopy(parsed, 0, ids, 0, count);
        return ids;
    }
}
