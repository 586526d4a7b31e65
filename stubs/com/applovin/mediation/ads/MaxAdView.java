// Stand-in for the AppLovin MAX SDK's banner view: an empty FrameLayout that "loads" when it has a unit id.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean success = StandInMaxAd.canLoad(adUnitId);
        StandInMaxAd.postToMain(new Runnable() {
            @Override
            public void run() {
                MaxAdViewAdListener current = listener;
                if (current == null) {
                    return;
                }
                if (success) {
                    current.onAdLoaded(new StandInMaxAd(adUnitId));
                } else {
                    current.onAdLoadFailed(adUnitId, StandInMaxAd.ERROR_NO_FILL);
                }
            }
        });
    }
}
