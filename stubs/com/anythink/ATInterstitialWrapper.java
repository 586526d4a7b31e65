// Stand-in for the TopOn/AnyThink SDK's interstitial: loads when it has a placement id and
// mediation.AdStats.failLoads is false, reports on the main looper to whichever listener is set.
package com.anythink;

import android.app.Activity;

import api.AdError;
import api.AdEventInfo;
import api.ErrorFactory;

public class ATInterstitialWrapper extends StandInATAd {
    private listener.InterstitialAdListener adListener;
    private interstitial.InterstitialAdListener sdkListener;

    public ATInterstitialWrapper(Activity activity, String placementId) {
        super(activity, placementId);
    }

    public void setAdListener(listener.InterstitialAdListener listener) {
        this.adListener = listener;
    }

    public void setAdListener(interstitial.InterstitialAdListener listener) {
        this.sdkListener = listener;
    }

    @Override
    void reportLoaded() {
        if (adListener != null) {
            adListener.onInterstitialAdLoaded();
        }
        if (sdkListener != null) {
            sdkListener.onInterstitialAdLoaded();
        }
    }

    @Override
    void reportLoadFailed(AdError error) {
        if (adListener != null) {
            adListener.onInterstitialAdLoadFailed(error);
        }
        if (sdkListener != null) {
            sdkListener.onInterstitialAdLoadFail(error);
        }
    }

    /** Without a ready ad a show reports only the show failure. */
    @Override
    void reportShowFailed(AdEventInfo info) {
        if (adListener != null) {
            adListener.onInterstitialAdShowFailed(info);
        }
        if (sdkListener != null) {
            sdkListener.onInterstitialAdVideoError(
                    ErrorFactory.create(ErrorFactory.CODE_NOT_READY, "no ad ready", ""));
        }
    }

    /** Shown, video start, video end, closed. */
    @Override
    void reportShown(AdEventInfo info) {
        if (adListener != null) {
            adListener.onInterstitialAdShowed(null);
            adListener.onInterstitialAdVideoStart(info);
            adListener.onInterstitialAdVideoEnd(info);
            adListener.onInterstitialAdClosed(info);
        }
        if (sdkListener != null) {
            sdkListener.onInterstitialAdShow(info);
            sdkListener.onInterstitialAdVideoStart(info);
            sdkListener.onInterstitialAdVideoEnd(info);
            sdkListener.onInterstitialAdClose(info);
        }
    }
}
