// Stand-in for the TopOn/AnyThink SDK's log switch: on after mediation.AdStats.enableDebug().
package util;

import mediation.AdStats;

public final class Logger {
    private Logger() {
    }

    public static boolean isDebug() {
        return AdStats.debug;
    }
}
