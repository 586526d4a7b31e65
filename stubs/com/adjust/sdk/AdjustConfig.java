// Stand-in for the Adjust SDK's config: holds the environment, log level and attribution listener.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public final String environment;
    public LogLevel logLevel;
    OnAttributionChangedListener onAttributionChangedListener;

    /**
     * The context and app token are dropped here; the real config keeps both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }
}
