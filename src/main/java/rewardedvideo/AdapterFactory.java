/*
 * Maps a numeric network id to a new VideoAd adapter for the given activity and ad unit id; for
 * example, 211 yields an AnythinkRewardAdapter and 11 yields a RewardVideoAdapter.
 */
package rewardedvideo;

import android.app.Activity;

import ads.video.VideoAd;

import ads.video.AdFactory;

public final class AdapterFactory extends AdFactory {
    @Override
    public final VideoAd createAd(Activity activity, int networkId, String adUnitId) {
        switch (networkId) {
            case 2:
                return new AdMobRewardedVideo(activity, adUnitId);
            case 5:
                return new app.ads.RewardedAd(activity, adUnitId);
            case 11:
                return new RewardVideoAdapter(activity, adUnitId);
            case 211:
                return new AnythinkRewardAdapter(activity, adUnitId);
            case 217:
                return new RewardedVideoSecondary(activity, adUnitId);
            // Any id other than 2, 5, 11, 211 or 217 returns null, so callers must handle a
            // missing adapter.
            default:
                return null;
        }
    }
}
