/*
 * Loads Google banners exactly as AdmobBanner does. It differs only in its name and in taking unit
 * ids from the alternate admob map of the shared settings.
 */
package ad;

import android.content.Context;

import adconfig.AdConfigHolder;

import strings.StringDecoder;

import java.util.Map;

public final class AdmobBannerAlt extends AdmobBanner {

    public AdmobBannerAlt(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected final Map<String, String> loadConfig() {
        return AdConfigHolder.settings.admobAltUnitIds;
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }
}
