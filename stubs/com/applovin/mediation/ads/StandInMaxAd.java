// Stand-in helper for the AppLovin MAX ad classes: the MaxAd they report.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;

final class StandInMaxAd implements MaxAd {

    private static final String NETWORK_NAME = "AppLovin";

    private final String adUnitId;

    StandInMaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }
}
