package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import errors.AdError;
import logger.LogEvent;
import logger.LoggerManager;
import fs.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A singleton class that throttles interstitial load failure callbacks for mediation,
 * depending on the time since the last failure was notified
 */
public final class InterstitialLoadGate {
    /**
     * An unique instance for this class
     */
    private static final InterstitialLoadGate INSTANCE = new InterstitialLoadGate();
    /**
     * Mediation listener to notify callback
     */
    private InterstitialListener mediationListener = null;
    /**
     * Last notification time per key, to determine interval condition
     */
    private Map<String, Long> lastLoadTimes = new HashMap<>();
    /**
     * Flags to determine if there is a pending notification per key
     */
    Map<String, Boolean> pendingFlags = new HashMap<>();
    /**
     * Loading interval
     */
    private int loadIntervalSeconds;

    /**
     * Private default constructor
     */
    private InterstitialLoadGate() {
    }

    /**
     * This returns the unique instance for InterstitialLoadGate
     *
     * @return instance of InterstitialLoadGate
     */
    public static synchronized InterstitialLoadGate getInstance() {
        return INSTANCE;
    }

    /**
     * Set current mediation listener
     *
     * @param mediationListener mediation listener to notify callback to mediation
     */
    public void setMediationListener(InterstitialListener mediationListener) {
        this.mediationListener = mediationListener;
    }

    /**
     * Handle loading for mediation
     *
     * @param error              ad error
     */
    public synchronized void loadWithThrottle(final AdError error) {
        // Load interval for mediation
        final String key = "mediation";

        //If there is already a pending notification for mediation, don't handle
        if (!isPending(key)) {
            //If there is no record of the last timestamp, notify failure
            if (!lastLoadTimes.containsKey(key)) {
                // The first failure for the key passes immediately, and its recorded time starts
                // the interval.
                notifyLoadFailed(key, error);
            } else {
                //Get the difference between current time in milliseconds and
                //last notification time
                final long diff = System.currentTimeMillis() - lastLoadTimes.get(key);

                //If it reaches the waiting interval, notify failure
                if (diff > loadIntervalSeconds * 1000) {
                    // The comparison is strict, so a failure exactly at the interval boundary is
                    // deferred with a zero delay.
                    notifyLoadFailed(key, error);
                } else {
                    //There is a pending notification for mediation
                    pendingFlags.put(key, true);

                    //From the difference between current time and last notification time,
                    //calculate current remaining time for waiting
                    final long remain = loadIntervalSeconds * 1000 - diff;

                    // The delayed callback runs on the main thread. Until it clears the flag,
                    // further calls return at once, and their errors never reach the listener.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            synchronized (InterstitialLoadGate.this) {
                                //Notify failure after the remaining time elapsed
                                notifyLoadFailed(key, error);

                                //There is no pending notification for mediation
                                pendingFlags.put(key, false);
                            }
                        }
                    }, remain);
                }
            }
        }
    }

    /**
     * Determine if a mediation notification is currently pending
     *
     * @return true if there is a pending notification for mediation, false otherwise
     */
    public synchronized boolean isMediationPending() {
        return isPending("mediation");
    }

    /**
     * Determine if a notification is currently pending for a key
     *
     * @param key key
     * @return true if there is a pending notification for the key, false otherwise
     */
    private boolean isPending(String key) {

        // An empty or null key never counts as pending.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (!pendingFlags.containsKey(key)) {
            return false;
        }

        // The containsKey check above means only a stored value is unboxed here.
        return pendingFlags.get(key);
    }

    /**
     * Notify load failure for mediation and update the timestamp of the last notification
     *
     * @param key   key
     * @param error ad error
     */
    void notifyLoadFailed(String key, AdError error) {
        //Since load failed is notified, update the last load time to now
        lastLoadTimes.put(key, System.currentTimeMillis());

        //Notify error to mediation
        if (mediationListener != null) {
            // The timestamp is recorded even when no listener is set, so an unheard failure still
            // restarts the interval.
            mediationListener.onInterstitialAdLoadFailed(error);
            LoggerManager.getInstance().log(LogEvent.LogCategory.CALLBACK,
                    "onInterstitialAdLoadFailed(" + error.toString() + ")", 1);
        }
    }

    /**
     * Set the loading interval
     *
     * @param seconds load interval in seconds
     */
    public void setLoadIntervalSeconds(int seconds) {
        // This is read on every throttled call. With zero, any failure at least one millisecond
        // after the last notification passes at once.
        loadIntervalSeconds = seconds;
    }
}
