/*
 * Error logging gated on a private DEBUG flag that starts false; the one-argument logError uses a
 * fixed tag, while the two-argument form takes the caller's tag.
 */
package ads.util;

import android.util.Log;

import strings.StringDecoder;

public final class Logger {

  private static String TAG = StringDecoder.decode(new byte[]{}, "");

  private static boolean DEBUG = false;

  public static void logError(String msg) {
    if (DEBUG) {
      Log.e("", msg);
    }
  }

  public static void logError(String tag, String msg) {
    if (DEBUG) {
      Log.e(tag, msg);
    }
  }

  public static void ensureReady() {
  }

  public static void noopHookAlt() {
  }

  public static void noopHook() {
  }

  public static void ensureInit() {
  }

  public static void debug() {
  }

  public static void trace() {
  }
}
