/*
 * Reports whether the device has a usable connection. The active network must exist and be
 * available. On Lollipop and later, at least one network must also be connected and not a VPN;
 * before Lollipop, any connected network counts.
 */
package com.appsflyer.events;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

final class NetworkUtils {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The assignment inside the condition runs only when conMgr is non-null.
        if (conMgr == null || (networkInfo = conMgr.getActiveNetworkInfo()) == null || !networkInfo.isAvailable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = conMgr.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo info = conMgr.getNetworkInfo(network);
                // A network counts only if its info exists, its type is not VPN and its state is
                // CONNECTED, so a connected VPN alone yields false.
                if (!(info == null || info.getType() == ConnectivityManager.TYPE_VPN || !info.getState().equals(NetworkInfo.State.CONNECTED))) {
                    return true;
                }
            }
        } else {
            // Pre-Lollipop path; a null array means no network.
            NetworkInfo[] infos = conMgr.getAllNetworkInfo();
            if (infos == null) {
                return false;
            }
            for (NetworkInfo info : infos) {
                if (info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
