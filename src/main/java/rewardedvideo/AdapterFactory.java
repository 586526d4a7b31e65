package rewardedvideo;

import android.app.Activity;

import ads.video.VideoAd;

import ads.video.AdFactory;

public final class AdapterFactory extends AdFactory {
    @Override
    public final VideoAd createAd(Activity act, int i, String s) {
        switch (i) {
            case 2:
                return new AdMobRewardedVideo(act, s);
            case 5:
                return new app.ads.RewardedAd(act, s);
            case 11:
                return new RewardVideoAdapter(act, s);
            case 211:
                return new AnythinkRewardAdapter(act, s);
            case 217:
                return new RewardedVideoSecondary(act, s);
            default:
                return null;
        }
    }
}
