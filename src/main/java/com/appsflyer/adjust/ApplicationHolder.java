/*
 * Holds one process-wide Application reference in a static field, which stays null until
 * setApplication is called.
 */
package com.appsflyer.adjust;

import android.app.Application;

public final class ApplicationHolder {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }
}
