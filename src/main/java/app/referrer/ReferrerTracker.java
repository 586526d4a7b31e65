/*
 * Process-wide singleton that looks up the installing package once and caches it in a field. init
 * is synchronized and sets its flag before the lookup. Later calls therefore do nothing, even when
 * the first lookup failed and left the name null.
 */
package app.referrer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Records once which installer (store) installed the app.
 */
public final class ReferrerTracker {
    private static final ReferrerTracker INSTANCE = new ReferrerTracker();

    private boolean initialized = false;
    private String installerPackageName = null;

    private ReferrerTracker() {
    }

    public static ReferrerTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            PackageManager pm = context.getPackageManager();
            // API 30 (R) added getInstallSourceInfo and deprecated getInstallerPackageName, so the
            // branch picks the call that the running platform supports.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installerPackageName = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installerPackageName = pm.getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception e) {
            // Unknown package or no installer information: stays null.
            e.printStackTrace();
        }
    }

}
