// Stand-in for the TopOn/AnyThink SDK's rewarded video listener.
package rewarded;

import api.AdError;
import api.AdEventInfo;

public interface RewardedVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdPlayStart(AdEventInfo adEventInfo);

    void onRewardedVideoAdPlayEnd(AdEventInfo adEventInfo);

    /** show() was called without a ready ad. */
    void onRewardedVideoAdPlayFailed(AdError adError, AdEventInfo adEventInfo);

    void onRewardedVideoAdClosed(AdEventInfo adEventInfo);

    void onRewardedVideoAdPlayClicked(AdEventInfo adEventInfo);

    void onReward(AdEventInfo adEventInfo);
}
