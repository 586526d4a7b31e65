// Stand-in for a TopOn/AnyThink interstitial listener shape (the one AnyThinkInterstitialAdapter
// implements). ATInterstitialWrapper calls onInterstitialAdShowed when an ad shows and
// onInterstitialAdShowFailed when show() finds no ready ad.
package listener;

import api.AdError;
import api.AdEventInfo;

public interface InterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFailed(AdError adError);

    void onInterstitialAdClicked(AdEventInfo adEventInfo);

    /** Shown; the argument is null (no error). */
    void onInterstitialAdShowed(AdError adError);

    void onInterstitialAdClosed(AdEventInfo adEventInfo);

    /** show() was called without a ready ad. */
    void onInterstitialAdShowFailed(AdEventInfo adEventInfo);

    void onInterstitialAdVideoStart(AdEventInfo adEventInfo);

    void onInterstitialAdVideoEnd(AdEventInfo adEventInfo);
}
