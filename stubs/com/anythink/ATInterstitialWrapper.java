// Stand-in for the TopOn/AnyThink SDK's interstitial: loads when it has a placement id and
// mediation.AdStats.failLoads is false, reports on the main looper to whichever listener is set.
package com.anythink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import api.AdError;
import api.AdEventInfo;
import api.ErrorFactory;
import mediation.AdStats;

public class ATInterstitialWrapper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Kept like the SDK keeps it, as show() takes no argument; the stand-in draws nothing. */
    private final Activity activity;
    private final String placementId;
    private listener.InterstitialAdListener adListener;
    private interstitial.InterstitialAdListener sdkListener;
    private boolean ready;
    private boolean loading;

    public ATInterstitialWrapper(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setAdListener(listener.InterstitialAdListener listener) {
        this.adListener = listener;
    }

    public void setAdListener(interstitial.InterstitialAdListener listener) {
        this.sdkListener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    /** A call while a load is in flight is dropped; the pending result answers it. */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(placementId)) {
                    loadFailed(ErrorFactory.create(ErrorFactory.CODE_NO_PLACEMENT, "placement id is empty", ""));
                } else if (AdStats.failLoads) {
                    loadFailed(ErrorFactory.create(ErrorFactory.CODE_NO_FILL, "no fill", ""));
                } else {
                    ready = true;
                    if (adListener != null) {
                        adListener.onInterstitialAdLoaded();
                    }
                    if (sdkListener != null) {
                        sdkListener.onInterstitialAdLoaded();
                    }
                }
            }
        });
    }

    private void loadFailed(AdError error) {
        ready = false;
        if (adListener != null) {
            adListener.onInterstitialAdLoadFailed(error);
        }
        if (sdkListener != null) {
            sdkListener.onInterstitialAdLoadFail(error);
        }
    }

    /** Shown, video start, video end, closed; without a ready ad only the show failure. */
    public void show() {
        final AdEventInfo info = AdEventInfo.forPlacement(placementId);
        if (!ready) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onInterstitialAdShowFailed(info);
                    }
                    if (sdkListener != null) {
                        sdkListener.onInterstitialAdVideoError(
                                ErrorFactory.create(ErrorFactory.CODE_NOT_READY, "no ad ready", ""));
                    }
                }
            });
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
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
        });
    }
}
