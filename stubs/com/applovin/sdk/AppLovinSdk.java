// Stand-in for the AppLovin SDK entry point: initialisation reports on the main looper; nothing is fetched.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    /**
     * Fixed text here; in AppLovin, VERSION holds the SDK's version.
     */
    public static final String VERSION = "stand-in";

    // Set by a test to make every AppLovin MAX load (banner, interstitial, rewarded) fail.
    public static boolean failLoads;

    // True once showMediationDebugger() was asked for (the stand-in shows nothing).
    public static boolean mediationDebuggerShown;

    private static AppLovinSdk instance;

    private String mediationProvider;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration() {
                    });
                }
            }
        });
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * Only sets the flag; AppLovin opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
        mediationDebuggerShown = true;
    }

    public interface SdkInitializationListener {

        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
