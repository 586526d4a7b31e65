/*
 * Turns a numeric network firm id into a lowercase platform name through a single switch, with no
 * other state. Named ids are 1 to 19, 21 to 26, 28, 29, 36, 37 and 39. Every other value,
 * including 0 and negative ids, falls to the default branch, so the method never returns null and
 * only unknown ids write a log line.
 */
package adconfig;

import android.util.Log;

/** Network firm id to ad platform name, shared by the ad units and the revenue reports. */
public final class NetworkNames {
    /**
     * Static and stateless: each result is either a string literal or a fresh concatenation, so
     * callers share nothing mutable through this method.
     */
    public static String getNetworkName(int networkFirmId) {
        // Maps the network firm id to the ad platform name.
        String adPlatformName;
        switch (networkFirmId) {
            case 1:
                adPlatformName = "facebook";
                break;
            case 2:
                adPlatformName = "admob";
                break;
            case 3:
                adPlatformName = "inmobi";
                break;
            case 4:
                adPlatformName = "flurry";
                break;
            case 5:
                adPlatformName = "applovin";
                break;
            case 6:
                adPlatformName = "mintegral";
                break;
            case 7:
                adPlatformName = "mopub";
                break;
            case 8:
                adPlatformName = "gdt";
                break;
            case 9:
                adPlatformName = "chartboost";
                break;
            case 10:
                adPlatformName = "tapjoy";
                break;
            case 11:
                adPlatformName = "iron_source";
                break;
            case 12:
                adPlatformName = "unity";
                break;
            case 13:
                adPlatformName = "vungle";
                break;
            case 14:
                adPlatformName = "adcolony";
                break;
            case 15:
                adPlatformName = "toutiao";
                break;
            case 16:
                adPlatformName = "juliangchuanmei";
                break;
            case 17:
                adPlatformName = "oneway";
                break;
            case 18:
                adPlatformName = "mobpower";
                break;
            case 19:
                adPlatformName = "jinshanyun";
                break;
            // Where default sits among the cases does not change matching. Ids with no case, such
            // as 20, 27 or 40, are logged as an error and reported as "topon_" plus the id, for
            // example "topon_20".
            default:
                Log.e("topon", "未知广告平台 " + networkFirmId);
                // Concatenation keeps the sign, so -1 becomes "topon_-1". Each unknown id
                // therefore gets its own name rather than one shared placeholder.
                adPlatformName = "topon_" + networkFirmId;
                break;
            case 21:
                adPlatformName = "appnext";
                break;
            case 22:
                adPlatformName = "baidu";
                break;
            case 23:
                adPlatformName = "nend";
                break;
            case 24:
                adPlatformName = "maio";
                break;
            case 25:
                adPlatformName = "startapp";
                break;
            case 26:
                adPlatformName = "superawesome";
                break;
            case 28:
                adPlatformName = "kuaishou";
                break;
            case 29:
                adPlatformName = "sigmob";
                break;
            case 36:
                adPlatformName = "ogury";
                break;
            case 37:
                adPlatformName = "fyber";
                break;
            case 39:
                adPlatformName = "huawei";
                break;
        }
        // Every branch assigns adPlatformName before its break, which is why the local needs no
        // initial value and the return always has a non-null string.
        return adPlatformName;
    }
}
