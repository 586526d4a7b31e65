/*
 * Sets up attribution tracking and reports the install's acquisition channel to the event logger.
 * init stores the Application in ApplicationHolder first, because the attribution callback and
 * both getters read preferences through that holder. When a token is given, Adjust starts in
 * sandbox or production mode depending on the manifest's debuggable flag. Each attribution change
 * then writes the latest network, and the first non-organic network once, to AdjustPrefs. The
 * "SdkChannel" status is then sent from the saved non-organic network or from the SDK's current
 * attribution, followed by two library-version events; onPause and onResume only forward to
 * Adjust.
 */
package com.appsflyer;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.adjust.AdjustPrefs;
import com.appsflyer.adjust.ApplicationHolder;
import com.appsflyer.events.Events;

import java.util.HashMap;

public class AdjustSdk {

    // 日志tag
    private static final String TAG = "appsflyer_AdjustSdk";

    /**
     * adjust 初始化
     *
     * @param application    应用上下文
     * @param adjustAppToken adjust 应用 token
     */
    public static void init(Application application, String adjustAppToken) {
        ApplicationHolder.setApplication(application);

        Events.init(application);

        // 初始化 adjust
        if (adjustAppToken != null) {
            // FLAG_DEBUGGABLE is a bit in ApplicationInfo.flags, so masking it tells a debug build
            // from a release build; the result picks both the environment and verbose logging.
            boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            String environment = debuggable ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig config = new AdjustConfig(application, adjustAppToken, environment);
            if (debuggable) {
                config.setLogLevel(LogLevel.VERBOSE);
            }
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    // An attribution with an empty network is ignored entirely, so neither
                    // preference key is touched by it.
                    if (!TextUtils.isEmpty(attribution.network)) {
                        // 保存网络商信息
                        LogTools.v(TAG, "adjust_onAttributionChanged: " + attribution.network);

                        // KEY_ADJUST_NETWORK is overwritten on every change, so getAdjustNetwork
                        // returns the most recent network, organic included.
                        AdjustPrefs.setString(ApplicationHolder.getApplication(), "KEY_ADJUST_NETWORK", attribution.network);

                        // Lowercasing makes the organic test case-insensitive, e.g. "Organic" and
                        // "ORGANIC" both match, while the stored values keep their original case.
                        String network = attribution.network.toLowerCase();

                        if (!TextUtils.isEmpty(network)) {
                            if (!TextUtils.equals(network, "organic")) {
                                String savedNonOrganicNetwork = AdjustPrefs.getString(ApplicationHolder.getApplication(), "KEY_ADJUST_NO_ORGANIC_NETWORK", "");

                                // Only the first non-organic network is kept and reported: once
                                // the key holds a value, a later network such as a second campaign
                                // changes neither the key nor the SdkChannel status.
                                if (TextUtils.isEmpty(savedNonOrganicNetwork)) {
                                    AdjustPrefs.setString(ApplicationHolder.getApplication(), "KEY_ADJUST_NO_ORGANIC_NETWORK", attribution.network);

                                    Events.logUserStatus("SdkChannel", attribution.network);
                                }
                            }
                        }
                    }
                }
            });
            Adjust.onCreate(config);
        }

        // This runs even when no token was given and onCreate was skipped; a channel saved in an
        // earlier launch is reported again on every init.
        String adjustNetwork = getAdjustNoOrganicNetwork();
        if (!TextUtils.isEmpty(adjustNetwork)) {
            Events.logUserStatus("SdkChannel", adjustNetwork);
        } else {
            // A null attribution is treated as no network, and any exception from the SDK is
            // printed so the version events below still get logged.
            try {
                AdjustAttribution attribution = Adjust.getAttribution();
                adjustNetwork = attribution == null ? "" : attribution.network;
                if (!TextUtils.isEmpty(adjustNetwork)) {
                    // As in the callback, an organic attribution is not reported, and on this path
                    // nothing is written to preferences.
                    if (!TextUtils.equals(adjustNetwork.toLowerCase(), "organic")) {
                        Events.logUserStatus("SdkChannel", adjustNetwork);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Double-brace initialisation builds each event's parameter map as an anonymous HashMap
        // subclass holding a name and a value.
        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "marketing_adjust");
                put("value", "1.0.12");
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "adjust");
                put("value", Adjust.getSdkVersion());
            }
        });
    }

    /**
     * Returns "" until an attribution with a network has been saved; needs init to have filled
     * ApplicationHolder.
     */
    public static String getAdjustNetwork() {
        return AdjustPrefs.getString(ApplicationHolder.getApplication(), "KEY_ADJUST_NETWORK", "");
    }

    public static String getAdjustNoOrganicNetwork() {
        return AdjustPrefs.getString(ApplicationHolder.getApplication(), "KEY_ADJUST_NO_ORGANIC_NETWORK", "");
    }


    public static void onPause() {
        Adjust.onPause();
    }

    public static void onResume() {
        Adjust.onResume();
    }
}
