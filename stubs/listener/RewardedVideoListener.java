// Stand-in for the IronSource SDK's rewarded-video listener.
package listener;

import errors.AdError;
import reward.AdListener2;

public interface RewardedVideoListener {

    void onRewardedVideoAdAvailabilityChanged(boolean available);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdShowFailed(AdError error);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdRewarded(AdListener2 placement);

    void onRewardedVideoAdClicked(AdListener2 placement);
}
