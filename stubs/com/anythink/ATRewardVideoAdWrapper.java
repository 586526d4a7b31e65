// Stand-in for the TopOn/AnyThink SDK's rewarded video: loads when it has a placement id and
// mediation.AdStats.failLoads is false, reports on the main looper to whichever listener is set.
package com.anythink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import adwrapper.AdWrapperListener;
import api.AdError;
import api.AdEventInfo;
import api.ErrorFactory;
import mediation.AdStats;
import rewarded.RewardedVideoListener;

public class ATRewardVideoAdWrapper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Kept like the SDK keeps it, as show() takes no argument; the stand-in draws nothing. */
    private final Activity activity;
    private final String placementId;
    private AdWrapperListener adListener;
    private RewardedVideoListener sdkListener;
    private boolean ready;
    private boolean loading;

    public ATRewardVideoAdWrapper(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setAdListener(AdWrapperListener listener) {
        this.adListener = listener;
    }

    public void setAdListener(RewardedVideoListener listener) {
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
                        adListener.onRewardedVideoAdLoaded();
                    }
                    if (sdkListener != null) {
                        sdkListener.onRewardedVideoAdLoaded();
                    }
                }
            }
        });
    }

    private void loadFailed(AdError error) {
        ready = false;
        if (adListener != null) {
            adListener.onRewardedVideoAdLoadFailed(error);
        }
        if (sdkListener != null) {
            sdkListener.onRewardedVideoAdFailed(error);
        }
    }

    /** Play start, reward, play end, closed; without a ready ad only the play failure. */
    public void show() {
        final AdEventInfo info = AdEventInfo.forPlacement(placementId);
        if (!ready) {
            final AdError error = ErrorFactory.create(ErrorFactory.CODE_NOT_READY, "no ad ready", "");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onRewardedVideoAdCloseFailed(error, info);
                    }
                    if (sdkListener != null) {
                        sdkListener.onRewardedVideoAdPlayFailed(error, info);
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
        });
    }
}
