package ads.interstitial2;

import android.content.Context;

/**
 * Builds the interstitial of each network; set through InterstitialAds.setAdFactory.
 */
public abstract class AdapterFactory {

    /** @return the interstitial for this network id, or null when the network is not supported */
    public abstract InterstitialAd2 create(Context context, int networkId, String placementId);
}
