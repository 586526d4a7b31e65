/*
 * Debug logging switch for the ad module: output is gated on the static DEBUG flag, which defaults
 * to false. logAdNetworks turns an array of network ids into readable text, naming each id when
 * DEBUG is on and printing raw numbers otherwise.
 */
package ads.limit;

import android.util.Log;

import java.util.Arrays;

/**
 * 广告模块日志的控制
 */
public final class DebugLog {

  /**
   * Public and mutable; logError and logAdNetworks read it on every call.
   */
  public static boolean DEBUG;

  public static void flush() {
  }

  public static void release() {
  }

  /**
   * Writes at error level only while DEBUG is true.
   */
  public static void logError(String tag, String msg) {
    if (DEBUG) {
      Log.e(tag, msg);
    }
  }

  /**
   * Returns at once for a null array. With DEBUG on, ids are mapped to names and joined in
   * brackets, e.g. {2, 5, 99} gives [admob,applovin,unknown_99]; with it off, Arrays.toString
   * gives [2, 5, 99]. Either way the text is the prefix, " global ", the list, " swap: " and the
   * flag.
   */
  public static void logAdNetworks(final String logPrefix, final int[] networks, final boolean swapEnabled) {
    if (networks == null) {
      return;
    }
    if (DEBUG) {
      StringBuilder sb = new StringBuilder("[");
      int i = 0;
      for (int n : networks) {
        // A comma goes before every entry except the first, so there is no trailing separator.
        if (i++ > 0) {
          sb.append(",");
        }
        String networkName;
        // Ids are not contiguous; gaps such as 20 and 27 fall through to the default.
        switch (n) {
          case 1:
            networkName = "facebook";
            break;
          case 2:
            networkName = "admob";
            break;
          case 3:
            networkName = "inmobi";
            break;
          case 4:
            networkName = "flurry";
            break;
          case 5:
            networkName = "applovin";
            break;
          case 6:
            networkName = "mintegral";
            break;
          case 7:
            networkName = "mopub";
            break;
          case 8:
            networkName = "";
            break;
          case 9:
            networkName = "chartboost";
            break;
          case 10:
            networkName = "";
            break;
          case 11:
            networkName = "iron_source";
            break;
          case 12:
            networkName = "unity";
            break;
          case 13:
            networkName = "vungle";
            break;
          case 14:
            networkName = "adcolony";
            break;
          case 15:
            networkName = "toutiao";
            break;
          case 16:
            networkName = "juliangchuanmei";
            break;
          case 17:
            networkName = "oneway";
            break;
          case 18:
            networkName = "mobpower";
            break;
          case 19:
            networkName = "jinshanyun";
            break;
          case 21:
            networkName = "appnext";
            break;
          case 22:
            networkName = "baidu";
            break;
          case 23:
            networkName = "nend";
            break;
          case 24:
            networkName = "maio";
            break;
          case 25:
            networkName = "startapp";
            break;
          case 26:
            networkName = "superawesome";
            break;
          case 28:
            networkName = "kuaishou";
            break;
          case 29:
            networkName = "sigmob";
            break;
          case 36:
            networkName = "ogury";
            break;
          case 37:
            networkName = "fyber";
            break;
          case 39:
            networkName = "";
            break;
          case 201:
            networkName = "multi";
            break;
          case 202:
            networkName = "admob_mediate";
            break;
          case 211:
            networkName = "topon";
            break;
          case 212:
            networkName = "mobvista";
            break;
          case 213:
            networkName = "";
            break;
          case 214:
            networkName = "heyzap";
            break;
          case 215:
            networkName = "";
            break;
          case 216:
            networkName = "virtual";
            break;
          case 217:
            networkName = "";
            break;
          case 218:
            networkName = "cashadx";
            break;
          case 219:
            networkName = "";
            break;
          // Unlisted ids keep their number, so they stay identifiable.
          default:
            networkName = "unknown_" + n;
            break;
        }
        sb.append(networkName);
      }
      sb.append("]");
      String text = logPrefix + " global " + sb.toString() + " swap: " + swapEnabled;
    } else {
      String text = logPrefix + " global " + Arrays.toString(networks) + " swap: " + swapEnabled;
    }
  }

  public static void trace() {
  }

  public static void cuout() {
  }

  public static void logDebug() {
  }

  public static void logVerbose() {
  }
}
