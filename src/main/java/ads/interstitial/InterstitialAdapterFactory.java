/*
 * Maps a numeric network id to the matching InterstitialAd2 adapter for a placement; any id
 * outside the five listed cases yields null, so callers must check the result.
 */
package ads.interstitial;

import android.content.Context;

import ads.interstitial2.AdapterFactory;
import ads.interstitial2.InterstitialAd2;

public final class InterstitialAdapterFactory extends AdapterFactory {
    @Override
    public final InterstitialAd2 create(Context context, int networkId, String placementId) {
        InterstitialAd2 ad;
        switch (networkId) {
            case 2:
                ad = new AdMobInterstitialAdapter(context, placementId);
                break;
            case 5:
                // Fully qualified because its simple name clashes with the imported base class
                // InterstitialAd2.
                ad = new app.ads.InterstitialAd2(context, placementId);
                break;
            case 211:
                ad = new AnyThinkInterstitialAdapter(context, placementId);
                break;
            case 217:
                // Id 217 gives the AdMob adapter that reads the alternate unit-id map.
                ad = new AltAdMobInterstitialAdapter(context, placementId);
                break;
            case 11:
                ad = new SdkInterstitialAdapter(context, placementId);
                break;
            default:
                ad = null;
                break;
        }
        return ad;
    }
}
