// Stand-in for the TopOn/AnyThink SDK's tracking helper: show ids, and tracking records kept in
// api.AdStats.records.
package util;

import api.AdStats;
import model.TrackingInfo;

public final class TrackingHelper {
    private TrackingHelper() {
    }

    public static String createShowId(String requestId, String placementId, long timeMs) {
        return requestId + "_" + placementId + "_" + timeMs;
    }

    /** Recorded as {placementId, key, action, status, showId}. */
    public static void track(TrackingInfo trackingInfo, String key, String action, String status) {
        AdStats.record(trackingInfo.getPlacementId(), key, action, status, trackingInfo.getShowId());
    }
}
