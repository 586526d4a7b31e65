/*
 * Builds an Intent that opens an app store page for a package. buildMarketIntent can check
 * connectivity first, then composes the URI from marketUriPrefix, the target package and a tag
 * derived from this app's own package name. It pins the Intent to marketPackage when that app can
 * handle it. The static block also prepares a MessageDigest, left null if the algorithm is
 * unavailable.
 */
package ads.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.bridge.NativeBridge;
import strings.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class MarketUtils {

  public static String marketUriPrefix = StringDecoder.decode(new byte[]{}, "");
  private static String marketPackage = StringDecoder.decode(new byte[]{}, "");
  protected static MessageDigest digest = null;
  protected static char hexChars[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
  private static final String marketScheme = StringDecoder.decode(new byte[]{}, "");

  static {
    try {
      digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
  }

  @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
  public static boolean isNetworkAvailable(final Context context) {
    ConnectivityManager connectivity = context.
        getSystemService(ConnectivityManager.class);
    if (connectivity == null) {
      return false;
    } else {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Network[] networks = connectivity.getAllNetworks();
        for (Network n : networks) {
          NetworkInfo info = connectivity.getNetworkInfo(n);
          if (info != null && info.getType() != ConnectivityManager.TYPE_VPN) { //如果不是vpn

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
   * Convenience form that requires connectivity, so it returns null when offline.
   */
  public static Intent getMarketIntent(final Context context, final String packageName) {
    return buildMarketIntent(context, packageName, true);
  }

  /**
   * Returns null only when requireNetwork is set and no network is up; otherwise it always returns
   * an Intent, pinned or not.
   */
  public static Intent buildMarketIntent(final Context context, final String packageName, boolean requireNetwork) {
    if (requireNetwork && !isNetworkAvailable(context)) {
      return null;
    }

    String ref = context.getPackageName();

    // Drops the first four characters and turns dots into underscores, e.g. com.example.app
    // becomes example_app; names of four characters or fewer keep every character.
    if (ref.length() > 4) {
      ref = ref.substring(4);
    }
    ref = ref.replace('.', '_');

    String suffix;
    // A different, non-empty target gets the package plus the tag, and one more segment when
    // NativeBridge supplies a non-empty value. An empty package, or this app's own, links to this
    // app itself.
    if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, context.getPackageName())) {
      suffix = packageName + StringDecoder.decode(new byte[]{}, "") + ref;
      String tmp = NativeBridge.getString(StringDecoder.decode(new byte[]{}, ""), "");
      if (!TextUtils.isEmpty(tmp)) {

        suffix += StringDecoder.decode(new byte[]{}, "") + tmp;
      }
    } else {
      suffix = context.getPackageName();
    }
    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(marketUriPrefix + suffix));


    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> ris = pm.queryIntentActivities(intent, 0);
    // Only the first resolving activity owned by marketPackage is pinned; if none matches, the
    // Intent is returned unpinned so the system picks a handler.
    for (ResolveInfo ri : ris) {
      if (TextUtils.equals(ri.activityInfo.applicationInfo.packageName, marketPackage)) {
        intent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
        return intent;
      }
    }
    return intent;
  }
}
