/*
 * Keeps the process-wide Context that Events.init stores, and a Handler bound to the main Looper
 * that Events uses to run login handling on the main thread.
 */
package com.appsflyer.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppContextHolder {
    private static Context context;
    /**
     * Built when the class loads, so it needs the main Looper to exist at that point.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
