// Stand-in helper for Google Mobile Ads' interstitial and rewarded video ad: the listener and the
// loaded flag. A load succeeds with a unit id unless MobileAds.failLoads is set; a show needs a
// loaded ad; both report on the main looper to the listener set by then.
package com.google.android.gms.ads;

abstract class StandInFullScreenAd<L> {

    L listener;
    private boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    void load(String unitId) {
        final boolean success = MobileAds.canLoad(unitId);
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                loadAnswered();
                loaded = success;
                L current = listener;
                if (current == null) {
                    return;
                }
                if (success) {
                    reportLoaded(current);
                } else {
                    reportLoadFailed(current, MobileAds.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Runs first when a load is answered. */
    void loadAnswered() {
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                L current = listener;
                if (current == null) {
                    return;
                }
                reportShown(current);
            }
        });
    }

    abstract void reportLoaded(L listener);

    abstract void reportLoadFailed(L listener, int errorCode);

    abstract void reportShown(L listener);
}
