/*
 * Three static references sit behind the class lock: an instance and a main-looper Handler created
 * together on the first init, and a replaceable event logger. logEvent reads the logger under the
 * lock but calls it outside the lock. A slow logger therefore does not block setEventLogger or
 * init, and a logger swapped mid-call still receives that one event.
 */
package common;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.appevents.g_2;

/**
 * The app-wide analytics entry and a main-looper Handler. Both exist only after
 * init(Application). Events go on to the app-events logger set by setEventLogger; without one,
 * logEvent drops them.
 */
public final class AnalyticsManager {
    private static AnalyticsManager instance;
    private static Handler handler;
    private static g_2 eventLogger;

    private AnalyticsManager() {
    }

    /**
     * Repeat calls keep the first instance and handler.
     */
    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new AnalyticsManager();
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Null before init.
     */
    public static synchronized AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * Bound to the main looper; null before init.
     */
    public static synchronized Handler getHandler() {
        return handler;
    }

    /**
     * May be called before or after init; null removes the logger.
     */
    public static synchronized void setEventLogger(g_2 logger) {
        eventLogger = logger;
    }

    /**
     * An instance method, so it is reachable only after init. The logger is read fresh on every
     * call, so a newly set logger takes effect at once.
     */
    public void logEvent(String eventName, Bundle params) {
        g_2 logger;
        synchronized (AnalyticsManager.class) {
            logger = eventLogger;
        }
        if (logger != null) {
            logger.logEvent(eventName, params);
        }
    }
}
