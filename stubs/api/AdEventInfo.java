// Stand-in for the TopOn/AnyThink SDK's ad info passed to callbacks: network firm id, network
// placement id, ecpm and revenue (never null).
package api;

import bannerad.BannerAd;
import model.TrackingInfo;

public class AdEventInfo {
    /** Network firm id the stand-in ads report. */
    private static final int DEFAULT_NETWORK_FIRM_ID = 2;
    /** Ecpm the stand-in ads report; revenue of one impression is ecpm / 1000. */
    private static final double DEFAULT_ECPM = 1.0;

    private final int networkFirmId;
    private final String networkPlacementId;
    private final Double ecpm;
    private final Double adRevenue;

    public AdEventInfo(int networkFirmId, String networkPlacementId, double ecpm) {
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId == null ? "" : networkPlacementId;
        this.ecpm = Double.valueOf(ecpm);
        this.adRevenue = Double.valueOf(ecpm / 1000.0);
    }

    /** Info for a loaded stand-in ad of the given placement. */
    public static AdEventInfo forPlacement(String placementId) {
        return new AdEventInfo(DEFAULT_NETWORK_FIRM_ID, placementId, DEFAULT_ECPM);
    }

    public static AdEventInfo fromAd(BannerAd ad) {
        TrackingInfo info = ad == null ? null : ad.getTrackingInfo();
        return forPlacement(info == null ? "" : info.getPlacementId());
    }

    public Double getAdRevenue() {
        return adRevenue;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }
}
