// Stand-in for Google Mobile Ads' (legacy) banner view: an empty FrameLayout that "loads" when it has a unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This stub fetches nothing and answers only from the unit id and MobileAds.failLoads, where
     * Google Mobile Ads requests an ad over the network.
     */
    public void loadAd(AdRequest request) {
        final boolean success = MobileAds.canLoad(adUnitId);
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                AdListener current = adListener;
                if (destroyed || current == null) {
                    return;
                }
                if (success) {
                    current.onAdLoaded();
                } else {
                    current.onAdFailedToLoad(MobileAds.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
