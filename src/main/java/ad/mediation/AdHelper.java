package ad.mediation;

import java.util.List;
import java.util.Map;

/**
 * Shared helper functions
 */
public final class AdHelper {

    /**
     * Listener interface
     */
    interface AdEventListener {

        void onAdDismissed();

        void onAdFailed(String message);
    }

    /**
     * Writes content into a StringBuilder
     */
    interface ReportWriter {

        /**
         * @param dictionary  key-value pairs
         * @param valuesOrder list of values
         * @param builder     StringBuilder to write into
         */
        void write(Map<String, Object> dictionary, List<String> valuesOrder, StringBuilder builder);
    }

    /**
     * @param activity host activity
     * @return true if activity is not null and not destroyed
     */
    static boolean isActivityValid(HostActivity activity) {
        // A destroyed activity is still a non-null object, so both checks must pass before the
        // activity can be used.
        return activity != null && !activity.isDestroyed();
    }
}
