/*
 * Package-private bridge from Android connectivity to Events. ConnectivityManager calls
 * onAvailable on its own callback thread for each new network with internet access, and that call
 * goes straight to Events.onNetworkConnected.
 */
package com.appsflyer.events;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Registers itself on construction: each time a network with internet access becomes available,
 * Events.onNetworkConnected() resets the reconnect backoff and tries to connect. The callback
 * stays registered for the life of the process.
 */
final class NetworkMonitor {
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            Events.onNetworkConnected();
        }
    };

    NetworkMonitor(Context context) {
        // The application context is used because the registration is never undone, so it must not
        // keep a caller's Activity alive.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Works from API 21; needs ACCESS_NETWORK_STATE.
        manager.registerNetworkCallback(new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(), callback);
    }
}
