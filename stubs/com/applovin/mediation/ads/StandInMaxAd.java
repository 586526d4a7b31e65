// Stand-in helper for the AppLovin MAX ad classes: the MaxAd they report and main-looper posting.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;

final class StandInMaxAd implements MaxAd {

    // MAX's "no fill" error code, reported for every failed load.
    static final int ERROR_NO_FILL = 204;

    static final String NETWORK_NAME = "AppLovin";

    private final String adUnitId;

    StandInMaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    static boolean canLoad(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId) && !AppLovinSdk.failLoads;
    }

    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
