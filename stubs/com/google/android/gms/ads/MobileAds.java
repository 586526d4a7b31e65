// Stand-in for Google Mobile Ads' (legacy) entry point: hands out the one process-wide rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    // Set by a test to make every Google Mobile Ads load (banner, interstitial, rewarded) fail.
    public static boolean failLoads;

    // Legacy "no fill" error code, reported for every failed load.
    static final int ERROR_CODE_NO_FILL = 3;

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new SharedRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /** A load succeeds with a unit id unless failLoads is set. */
    static boolean canLoad(String unitId) {
        return !TextUtils.isEmpty(unitId) && !failLoads;
    }

    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class SharedRewardedVideoAd extends StandInFullScreenAd<RewardedVideoAdListener>
            implements RewardedVideoAd {

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String unitId, AdRequest request) {
            load(unitId);
        }

        @Override
        void reportLoaded(RewardedVideoAdListener listener) {
            listener.onRewardedVideoAdLoaded();
        }

        @Override
        void reportLoadFailed(RewardedVideoAdListener listener, int errorCode) {
            listener.onRewardedVideoAdFailedToLoad(errorCode);
        }

        @Override
        void reportShown(RewardedVideoAdListener listener) {
            // This stub reports the whole playback at once, with no video shown and an empty
            // reward item, where Google Mobile Ads calls these as the video plays.
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoAdClosed();
        }
    }
}
