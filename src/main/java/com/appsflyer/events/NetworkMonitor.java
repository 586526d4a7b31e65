package com.appsflyer.events;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.appsflyer.LogTools;

/**
 * Registers itself on construction: each time a network with internet access becomes available,
 * Events.onNetworkConnected() resets the reconnect backoff and tries to connect. The callback
 * stays registered for the life of the process.
 */
final class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";

    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            Events.onNetworkConnected();
        }
    };

    NetworkMonitor(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        ConnectivityManager manager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        try {
            // Works from API 21; needs ACCESS_NETWORK_STATE.
            manager.registerNetworkCallback(request, callback);
        } catch (RuntimeException e) {
            LogTools.e(TAG, "registerNetworkCallback failed", e);
        }
    }
}
