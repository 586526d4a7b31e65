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

    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class SharedRewardedVideoAd implements RewardedVideoAd {

        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void loadAd(String unitId, AdRequest request) {
            final boolean success = !TextUtils.isEmpty(unitId) && !failLoads;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    loaded = success;
                    RewardedVideoAdListener current = listener;
                    if (current == null) {
                        return;
                    }
                    if (success) {
                        current.onRewardedVideoAdLoaded();
                    } else {
                        current.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                }
            });
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoAdListener current = listener;
                    if (current == null) {
                        return;
                    }
                    current.onRewardedVideoAdOpened();
                    current.onRewardedVideoStarted();
                    current.onRewardedVideoCompleted();
                    current.onRewarded(new RewardItem() {
                    });
                    current.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
