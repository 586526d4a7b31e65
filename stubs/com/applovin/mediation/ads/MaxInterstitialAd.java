// Stand-in for the AppLovin MAX SDK's interstitial: loads when it has a unit id; show reports displayed then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final StandInMaxUnit<MaxAdListener> unit;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.unit = new StandInMaxUnit<>(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        unit.listener = listener;
    }

    public boolean isReady() {
        return unit.isReady();
    }

    public void loadAd() {
        unit.load();
    }

    public void showAd() {
        unit.show(new StandInMaxUnit.Show<MaxAdListener>() {
            @Override
            public void report(MaxAdListener listener, MaxAd ad) {
                listener.onAdDisplayed(ad);
                listener.onAdHidden(ad);
            }
        });
    }
}
