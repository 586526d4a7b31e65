// Stand-in for a TopOn/AnyThink rewarded video listener shape (the one AnythinkRewardAdapter
// implements).
package adwrapper;

import api.AdError;
import api.AdEventInfo;

public interface AdWrapperListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdLoadFailed(AdError adError);

    void onRewardedVideoAdPlayStart(AdEventInfo adEventInfo);

    void onRewardedVideoAdPlayEnd(AdEventInfo adEventInfo);

    void onRewardedVideoAdClosed(AdEventInfo adEventInfo);

    /** show() was called without a ready ad. */
    void onRewardedVideoAdCloseFailed(AdError adError, AdEventInfo adEventInfo);

    void onRewardedVideoAdClicked(AdEventInfo adEventInfo);

    void onRewardedVideoAdRewarded(AdEventInfo adEventInfo);
}
