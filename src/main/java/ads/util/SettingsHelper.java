/*
 * Static helpers: typed save/load wrappers over the default SharedPreferences, view-state
 * attribute arrays for state lists, a width scaled by screen density, and checks of the active
 * network, JVM proxy properties and network interface names. The wrappers share one cached
 * SharedPreferences taken from the first non-null Context any of them receives. Later Contexts are
 * not used for that lookup. With a null Context each save does nothing and each load returns its
 * default.
 */
package ads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import strings.StringDecoder;

public final class SettingsHelper {
    /**
     * Filled on first use by any save or load method and reused by every later call.
     */
    private static SharedPreferences prefs;
    private static final String KEY_DEFAULT = StringDecoder.decode(new byte[]{}, "");
    /**
     * An empty state set, which matches every view state.
     */
    public static int[] NO_STATE = new int[0];
    public static int[] STATE_PRESSED_ENABLED = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    public static int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    public static int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};
    /**
     * A negative attribute id requires the state to be absent, so this matches a disabled view.
     */
    public static int[] STATE_NOT_ENABLED = new int[]{-android.R.attr.state_enabled};
    public static int[] STATE_ENABLED = new int[]{android.R.attr.state_enabled};

    public static void saveInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // apply() writes to disk asynchronously, but a later load through the same prefs sees the
        // new value at once.
        prefs.edit().putInt(key, value).apply();
    }

    public static void saveFloat(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        prefs.edit().putFloat(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        prefs.edit().putString(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 both for a null Context and for a missing key, so a caller cannot tell either case
     * from a stored 0.
     */
    public static int loadInt(Context context, String key) {
        if (context == null) {
            return 0;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getInt(key, 0);
    }

    public static float loadFloat(Context context, String key, float defaultV) {
        if (context == null) {
            return defaultV;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getFloat(key, defaultV);
    }

    public static String loadString(Context context, String key, String defaultV) {
        if (context == null) {
            return defaultV;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getString(key, defaultV);
    }

    public static Boolean loadBoolean(Context context, String key, Boolean defaultV) {
        if (context == null) {
            return defaultV;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // defaultV is unboxed here, so a null default throws NullPointerException once a Context
        // is given. Only the null-Context path returns a null default as is.
        return prefs.getBoolean(key, defaultV.booleanValue());
    }

    public static int getStandardWidth(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 280 dp to pixels and rounds. At density 2.0 this gives 560 px, and at 1.5 it
        // gives 420 px.
        return Math.round(280.0f * density);
    }

    /**
     * Returns "" for null or empty input. Otherwise every match of a decoded regular expression
     * becomes one space, and the ends are trimmed.
     */
    public static String normalizeSpaces(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String str = input;
        str = str.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
        return str;
    }

    /**
     * Maps the active network to a label. Wi-Fi, other network types, no network and a mobile
     * network without a usable name each get a decoded constant. A mobile network otherwise gets
     * its normalized extra info.
     */
    public static String getNetworkName(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        if (cm == null) {
            return "";
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, "");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String carrierName = networkInfo.getExtraInfo();
                if (carrierName != null) {
                    carrierName = SettingsHelper.normalizeSpaces(carrierName);
                }
                // Extra info that is null, or empty after normalizing, falls back to the decoded
                // constant.
                if (TextUtils.isEmpty(carrierName)) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                return carrierName;
            } else {
                return StringDecoder.decode(new byte[]{}, "");
            }
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * True when any of four decoded JVM system properties is set at all, whatever its value.
     */
    public static boolean isProxy() {
        boolean hasWifiProxySettings = false;
        Properties p = System.getProperties();
        String proxyHost = p.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String proxyPort = p.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String httpsProxyHostName = p.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String httpsProxyPort = p.getProperty(StringDecoder.decode(new byte[]{}, ""));
        if (proxyHost != null || proxyPort != null || httpsProxyHostName != null || httpsProxyPort != null) {
            hasWifiProxySettings = true;
        }
        return hasWifiProxySettings;
    }

    /**
     * Scans the network interfaces and returns true at the first one whose name contains either of
     * two decoded substrings or equals a third.
     */
    public static boolean isVPN() {
        boolean ret = false;
        try {
            List<NetworkInterface> intfs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : intfs) {
                String name = intf.getName();
                // A null name becomes "" so the string checks below cannot throw.
                if (name == null) {
                    name = "";
                }
                if (!name.contains(StringDecoder.decode(new byte[]{}, "")) && !name.equals(StringDecoder.decode(new byte[]{}, "")) && !name.contains(StringDecoder.decode(new byte[]{}, ""))) continue;
                ret = true;
                break;
            }
        }
        catch (SocketException ex) {
            // On SocketException the error is logged and the method reports false.
            Log.e((String)StringDecoder.decode(new byte[]{}, ""), (String)StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        return ret;
    }
}
