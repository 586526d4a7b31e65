// Stand-in for the AppLovin MAX SDK's rewarded ad (one instance per unit id): show reports displayed, started, completed, reward, hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd instance = instances.get(adUnitId);
        if (instance == null) {
            instance = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, instance);
        }
        return instance;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean success = StandInMaxAd.canLoad(adUnitId);
        StandInMaxAd.postToMain(new Runnable() {
            @Override
            public void run() {
                ready = success;
                MaxRewardedAdListener current = listener;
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
                MaxRewardedAdListener current = listener;
                if (current == null) {
                    return;
                }
                MaxAd ad = new StandInMaxAd(adUnitId);
                current.onAdDisplayed(ad);
                current.onRewardedVideoStarted(ad);
                current.onRewardedVideoCompleted(ad);
                current.onUserRewarded(ad, new MaxReward() {
                });
                current.onAdHidden(ad);
            }
        });
    }
}
