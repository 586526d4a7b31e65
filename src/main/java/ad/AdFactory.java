/*
 * Maps a numeric ad network id to a banner unit, and creates the view holder that such a unit
 * fills. createUnit picks the unit class by network id. It returns null for any id not listed and
 * for every request with the native flag set, so callers must handle null. createHolder always
 * wraps the given root view in an AdViewHolder, which each banner unit later fills in its
 * attachHolder.
 */
package ad;

import android.content.Context;
import android.view.View;

import ads2.AdHolder;
import ads2.AdManager;
import ads2.AdUnit;

import app.ads.BannerAd;

public final class AdFactory extends ads2.AdFactory {

    @Override
    public final AdUnit createUnit(Context context,  int adNetworkId, String placementId, boolean nativeFlag) {
        AdUnit unit;
        // Each known id yields a unit only for non-native requests: id 217 with nativeFlag false
        // gives an AdmobBannerAlt, and with nativeFlag true gives null.
        switch (adNetworkId) {
            case 2:
                if (!nativeFlag) {
                    unit = new AdmobBanner(context, placementId);
                }  else  {
                    unit = null;
                }
                break;
            case 217:
                if (!nativeFlag) {
                    unit = new AdmobBannerAlt(context, placementId);
                }  else  {
                    unit = null;
                }
                break;
            case 211:
                if (!nativeFlag) {
                    unit = new AtBannerAd(context, placementId);
                }  else  {
                    unit = null;
                }
                break;
            case 11:
                if (!nativeFlag) {
                    unit = new NativeBanner(context, placementId);
                }  else  {
                    unit = null;
                }
                break;
            case 5:
                if (!nativeFlag) {
                    unit = new BannerAd(context, placementId);
                }  else  {
                    unit = null;
                }
                break;
            // Ids not listed, such as 3, fall through to null.
            default:
                unit = null;
                break;
        }
        return unit;
    }

    /**
     * A new holder is built on each call; nothing is cached here.
     */
    @Override
    public final AdHolder createHolder(AdManager adManager, View adRoot, boolean nativeFlag) {
        return new AdViewHolder(adManager, adRoot, nativeFlag);
    }
}
