// Stand-in for Google Mobile Ads' (legacy) interstitial: loads when it has a unit id; show reports opened then closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends StandInFullScreenAd<AdListener> {

    private String adUnitId;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        if (loading) {
            return;
        }
        loading = true;
        load(adUnitId);
    }

    @Override
    void loadAnswered() {
        loading = false;
    }

    @Override
    void reportLoaded(AdListener listener) {
        listener.onAdLoaded();
    }

    @Override
    void reportLoadFailed(AdListener listener, int errorCode) {
        listener.onAdFailedToLoad(errorCode);
    }

    /**
     * Opened and closed come back to back in this stub with nothing displayed, unlike Google
     * Mobile Ads, which reports closed when the user dismisses the ad.
     */
    @Override
    void reportShown(AdListener listener) {
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
