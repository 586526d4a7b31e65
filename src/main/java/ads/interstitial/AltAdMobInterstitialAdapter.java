/*
 * Behaves like AdMobInterstitialAdapter but reports its own name and reads its unit id from the
 * alternate AdMob id map, so two AdMob placements can run side by side.
 */
package ads.interstitial;

import android.content.Context;

import strings.StringDecoder;
import adconfig.AdConfigHolder;

import java.util.Map;

public final class AltAdMobInterstitialAdapter extends AdMobInterstitialAdapter {
    public AltAdMobInterstitialAdapter(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    protected final Map<String, String> loadUnitIdMap() {
        return AdConfigHolder.PlatformKeys.admobAltUnitIds;
    }
}
