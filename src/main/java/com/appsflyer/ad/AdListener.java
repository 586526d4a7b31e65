/*
 * Six callbacks, one per ad lifecycle event, each carrying the entry string so a single listener
 * can tell the ads apart.
 */
package com.appsflyer.ad;

/**
 * App-side callbacks of AppsFlyerBanner, AppsFlyerInterstitial and AppsFlyerRewarded. The
 * argument is the entry tag of the ad (the banner passes "").
 */
public interface AdListener {
    void onAdLoaded(String entry);

    void onAdLoadFailed(String entry);

    void onAdClicked(String entry);

    void onAdShow(String entry);

    void onAdClosed(String entry);

    void onAdRewarded(String entry);
}
