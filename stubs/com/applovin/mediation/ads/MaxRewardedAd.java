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

    private final StandInMaxUnit<MaxRewardedAdListener> unit;

    private MaxRewardedAd(String adUnitId) {
        this.unit = new StandInMaxUnit<>(adUnitId);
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
        unit.listener = listener;
    }

    public void loadAd() {
        unit.load();
    }

    /**
     * Reports all five callbacks back to back and draws nothing, unlike the real SDK, which
     * reports them as the user watches and closes the ad.
     */
    public void showAd() {
        unit.show(new StandInMaxUnit.Show<MaxRewardedAdListener>() {
            @Override
            public void report(MaxRewardedAdListener listener, MaxAd ad) {
                listener.onAdDisplayed(ad);
                listener.onRewardedVideoStarted(ad);
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new MaxReward() {
                });
                listener.onAdHidden(ad);
            }
        });
    }
}
