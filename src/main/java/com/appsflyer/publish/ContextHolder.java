/*
 * Holds one process-wide Context in a static field. getContext returns null until setContext has
 * been called.
 */
package com.appsflyer.publish;

import android.content.Context;

public final class ContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(final Context context) {
        ContextHolder.context = context;
    }

}
