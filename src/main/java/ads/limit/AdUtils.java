/*
 * Static helpers for the limit package: a connectivity check and the SharedPreferences write that
 * AdFrequencyCap uses to store daily show counts.
 */
package ads.limit;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

public final class AdUtils {
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static boolean isNetworkAvailable(final Context context) {
    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivity == null) {
      return false;
    } else {
      NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
      if (networkInfo == null) {
        return false;
      }
      if (!networkInfo.isAvailable()) {
        return false;
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Network[] networks = connectivity.getAllNetworks();
        // VPN entries are skipped, so only an underlying network can make this true.
        for (Network n : networks) {
          NetworkInfo info = connectivity.getNetworkInfo(n);
          if (info != null && info.getType() != ConnectivityManager.TYPE_VPN) {

            if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
              return true;
            }
          }
        }
        return false;

      } else {
        NetworkInfo[] net = connectivity.getAllNetworkInfo();
        if (net == null) {
          return false;
        }
        for (NetworkInfo info : net) {
          if (info.isConnected()) return true;
        }
        return false;
      }
    }
  }

  /**
   * Does nothing for a null context. apply writes asynchronously, so later reads in this process
   * see the value at once, while the disk write happens afterwards.
   */
  public static void saveDailyCount(Context context, String timeKey, int count) {
    if (context == null) {
      return;
    }
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putInt(timeKey, count).apply();
  }
}
