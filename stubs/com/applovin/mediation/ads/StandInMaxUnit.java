// Stand-in helper for the AppLovin MAX ad classes: one unit's listener and ready flag. A load
// succeeds with a unit id unless AppLovinSdk.failLoads is set; a show needs a ready ad; both report
// on the main looper to the listener set by then.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

final class StandInMaxUnit<L extends MaxAdListener> {

    /** Reports a show of a ready ad to the listener. */
    interface Show<L> {
        void report(L listener, MaxAd ad);
    }

    // MAX's "no fill" error code, reported for every failed load.
    private static final int ERROR_NO_FILL = 204;

    private final String adUnitId;
    L listener;
    private boolean ready;

    StandInMaxUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    boolean isReady() {
        return ready;
    }

    void load() {
        final boolean success = !TextUtils.isEmpty(adUnitId) && !AppLovinSdk.failLoads;
        postToMain(new Runnable() {
            @Override
            public void run() {
                ready = success;
                L current = listener;
                if (current == null) {
                    return;
                }
                if (success) {
                    current.onAdLoaded(new StandInMaxAd(adUnitId));
                } else {
                    current.onAdLoadFailed(adUnitId, ERROR_NO_FILL);
                }
            }
        });
    }

    void show(final Show<L> show) {
        if (!ready) {
            return;
        }
        ready = false;
        postToMain(new Runnable() {
            @Override
            public void run() {
                L current = listener;
                if (current == null) {
                    return;
                }
                show.report(current, new StandInMaxAd(adUnitId));
            }
        });
    }

    private static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
