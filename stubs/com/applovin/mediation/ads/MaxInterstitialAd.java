// Stand-in for the AppLovin MAX SDK's interstitial: loads when it has a unit id; show reports displayed then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        final boolean success = StandInMaxAd.canLoad(adUnitId);
        StandInMaxAd.postToMain(new Runnable() {
            @Override
            public void run() {
                ready = success;
                MaxAdListener current = listener;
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

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        StandInMaxAd.postToMain(new Runnable() {
            @Override
            public void run() {
                MaxAdListener current = listener;
                if (current == null) {
                    return;
                }
                MaxAd ad = new StandInMaxAd(adUnitId);
                current.onAdDisplayed(ad);
                current.onAdHidden(ad);
            }
        });
    }
}
