package ads.interstitial;

import android.content.Context;

import ads.interstitial2.AdapterFactory;
import ads.interstitial2.InterstitialAd2;

public final class InterstitialAdapterFactory extends AdapterFactory {
    @Override
    public final InterstitialAd2 create(Context context, int type, String unitId) {
        InterstitialAd2 ad;
        switch (type) {
            case 2:
                ad = new AdMobInterstitialAdapter(context, unitId);
                break;
            case 5:
                ad = new app.ads.InterstitialAd2(context, unitId);
                break;
            case 211:
                ad = new AnyThinkInterstitialAdapter(context, unitId);
                break;
            case 217:
                ad = new AltAdMobInterstitialAdapter(context, unitId);
                break;
            case 11:
                ad = new SdkInterstitialAdapter(context, unitId);
                break;
            default:
                ad = null;
                break;
        }
        return ad;
    }
}
