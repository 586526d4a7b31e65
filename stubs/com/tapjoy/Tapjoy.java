// Stand-in for the Tapjoy SDK entry point: connect, user id, placements and a currency balance of 0; nothing is fetched.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {

    // Set by a test to make connects and placement requests fail.
    public static boolean failLoads;

    // The flags handed to the last connect call, and the last user id set (readable by a test).
    public static volatile Hashtable<String, Object> lastConnectFlags;
    public static volatile String userId;

    // The currency getCurrencyBalance reports its balance in.
    private static final String CURRENCY_NAME = "coins";

    private static volatile boolean connected;
    private static volatile TJEarnedCurrencyListener earnedCurrencyListener;

    private Tapjoy() {
    }

    /**
     * Gives a fixed text in this stub, where Tapjoy returns its SDK version.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                                  final TJConnectListener listener) {
        lastConnectFlags = connectFlags == null ? null : new Hashtable<String, Object>(connectFlags);
        final boolean success = !TextUtils.isEmpty(sdkKey) && !failLoads;
        postToMain(new Runnable() {
            @Override
            public void run() {
                connected = success;
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onConnectSuccess();
                } else {
                    listener.onConnectFailure();
                }
            }
        });
        return success;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    /**
     * The listener is kept but never called in this stub, where Tapjoy calls it when the user's
     * balance has grown.
     */
    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    /**
     * This stub always reports 0 coins once connected, where Tapjoy fetches the user's balance
     * from its servers.
     */
    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (connected) {
                    listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, 0);
                } else {
                    listener.onGetCurrencyBalanceResponseFailure("not connected");
                }
            }
        });
    }

    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
