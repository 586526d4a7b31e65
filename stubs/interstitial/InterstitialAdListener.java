// Stand-in for the TopOn/AnyThink SDK's interstitial listener (its own callback names).
package interstitial;

import api.AdError;
import api.AdEventInfo;

public interface InterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError adError);

    void onInterstitialAdClicked(AdEventInfo adEventInfo);

    void onInterstitialAdShow(AdEventInfo adEventInfo);

    void onInterstitialAdClose(AdEventInfo adEventInfo);

    void onInterstitialAdVideoStart(AdEventInfo adEventInfo);

    void onInterstitialAdVideoEnd(AdEventInfo adEventInfo);

    /** show() was called without a ready ad. */
    void onInterstitialAdVideoError(AdError adError);
}
