// Stand-in helper for the TopOn/AnyThink interstitial and rewarded video wrappers: the placement and
// its ready flag; loads go through mediation.StandInLoad, and a show of a ready ad (or its failure)
// is reported on the main looper through the wrapper's report methods.
package com.anythink;

import android.app.Activity;

import api.AdError;
import api.AdEventInfo;
import mediation.StandInLoad;

abstract class StandInATAd {
    /** Kept like the SDK keeps it, as show() takes no argument; the stand-in draws nothing. */
    private final Activity activity;
    private final String placementId;
    private final StandInLoad loads = new StandInLoad();
    private boolean ready;

    StandInATAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public boolean isAdReady() {
        return ready;
    }

    /** A call while a load is in flight is dropped; the pending result answers it. */
    public void load() {
        loads.load(placementId, new StandInLoad.Result() {
            @Override
            public void loaded() {
                ready = true;
                reportLoaded();
            }

            @Override
            public void failed(AdError error) {
                ready = false;
                reportLoadFailed(error);
            }
        });
    }

    public void show() {
        final AdEventInfo info = AdEventInfo.forPlacement(placementId);
        if (!ready) {
            loads.post(new Runnable() {
                @Override
                public void run() {
                    reportShowFailed(info);
                }
            });
            return;
        }
        ready = false;
        loads.post(new Runnable() {
            @Override
            public void run() {
                reportShown(info);
            }
        });
    }

    abstract void reportLoaded();

    abstract void reportLoadFailed(AdError error);

    abstract void reportShowFailed(AdEventInfo info);

    abstract void reportShown(AdEventInfo info);
}
