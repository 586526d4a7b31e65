// Stand-in for the TopOn/AnyThink SDK's rewarded video: loads when it has a placement id and
// mediation.AdStats.failLoads is false, reports on the main looper to whichever listener is set.
package com.anythink;

import android.app.Activity;

import adwrapper.AdWrapperListener;
import api.AdError;
import api.AdEventInfo;
import api.ErrorFactory;
import rewarded.RewardedVideoListener;

public class ATRewardVideoAdWrapper extends StandInATAd {
    private AdWrapperListener adListener;
    private RewardedVideoListener sdkListener;

    public ATRewardVideoAdWrapper(Activity activity, String placementId) {
        super(activity, placementId);
    }

    public void setAdListener(AdWrapperListener listener) {
        this.adListener = listener;
    }

    public void setAdListener(RewardedVideoListener listener) {
        this.sdkListener = listener;
    }

    @Override
    void reportLoaded() {
        if (adListener != null) {
            adListener.onRewardedVideoAdLoaded();
        }
        if (sdkListener != null) {
            sdkListener.onRewardedVideoAdLoaded();
        }
    }

    @Override
    void reportLoadFailed(AdError error) {
        if (adListener != null) {
            adListener.onRewardedVideoAdLoadFailed(error);
        }
        if (sdkListener != null) {
            sdkListener.onRewardedVideoAdFailed(error);
        }
    }

    /** Without a ready ad a show reports only the play failure. */
    @Override
    void reportShowFailed(AdEventInfo info) {
        AdError error = ErrorFactory.create(ErrorFactory.CODE_NOT_READY, "no ad ready", "");
        if (adListener != null) {
            adListener.onRewardedVideoAdCloseFailed(error, info);
        }
        if (sdkListener != null) {
            sdkListener.onRewardedVideoAdPlayFailed(error, info);
        }
    }

    /** Play start, reward, play end, closed. */
    @Override
    void reportShown(AdEventInfo info) {
        if (adListener != null) {
            adListener.onRewardedVideoAdPlayStart(info);
            adListener.onRewardedVideoAdRewarded(info);
            adListener.onRewardedVideoAdPlayEnd(info);
            adListener.onRewardedVideoAdClosed(info);
        }
        if (sdkListener != null) {
            sdkListener.onRewardedVideoAdPlayStart(info);
            sdkListener.onReward(info);
            sdkListener.onRewardedVideoAdPlayEnd(info);
            sdkListener.onRewardedVideoAdClosed(info);
        }
    }
}
