// Stand-in for the TopOn/AnyThink SDK's per-request tracking data of a banner.
package model;

public class TrackingInfo {
    private final String placementId;
    private final String requestId;
    private String showId;
    /** Set by the banner view from TrackingEncoder.encode(getExtra()). */
    public String encodedExtra;

    public TrackingInfo(String placementId, String requestId) {
        this.placementId = placementId;
        this.requestId = requestId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    /** The extra report text: placement, request and show ids. */
    public String getExtra() {
        return "placement=" + placementId + "&request=" + requestId + "&show=" + (showId == null ? "" : showId);
    }
}
