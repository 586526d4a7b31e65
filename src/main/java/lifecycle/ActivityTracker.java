/*
 * Keeps one process-wide tracker that remembers the latest Activity and relays resume and pause
 * events to registered listeners. onResume and updateActivity store a non-null activity, while
 * onPause only relays it. getApplicationContext and runOnUIThread rely on an activity stored
 * earlier, but postOnUIThread uses a main-looper Handler instead.
 */
package lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

public class ActivityTracker {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ActivityTracker instance;
    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ConcurrentHashMap<String, LifecycleListener> listeners = new ConcurrentHashMap<>();

    private ActivityTracker() {}

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public final void updateActivity(final Activity act) {
        if (act != null) {
            activity = act;
        }
    }

    public final void onResume(final Activity act) {
        if (act != null) {
            activity = act;
            for (LifecycleListener listener : listeners.values()) {
                listener.onResume(activity);
            }
        }
    }

    public final void onPause(final Activity act) {
        if (act != null) {
            for (LifecycleListener listener : listeners.values()) {
                listener.onPause(act);
            }
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    public final Context getApplicationContext() {
        // Needs a prior non-null updateActivity or onResume call, since activity starts as null.
        return activity.getApplicationContext();
    }

    public final void addListener(final LifecycleListener listener) {
        // Keyed by simple class name, so a second listener of the same class replaces the first.
        listeners.put(listener.getClass().getSimpleName(), listener);
    }

    public final void postOnUIThread(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public final void runOnUIThread(Runnable runnable) {
        // Before any activity is stored, the runnable is dropped.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public interface LifecycleListener {

        void onPause(Activity act);

        void onResume(Activity act);

    }

}
