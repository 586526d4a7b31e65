/*
 * Keeps a single rewarded-video placement for the unit ID set beforehand. init creates the
 * wrapper, sends its callbacks to an optional AdListener tagged with videoEntry, starts a load,
 * and starts a retry loop on AnalyticsManager's handler. Every five seconds the loop calls
 * hasRewardedVideo, which starts a load when no ad is ready, and it stops once an ad is ready. The
 * start of playback cancels the loop; closing the ad starts a load and restarts the loop. The
 * reward is reported through onAdRewarded, separately from the close callback.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import rewarded.RewardedVideoListener;

import com.anythink.ATRewardVideoAdWrapper;

import common.AnalyticsManager;

import api.AdError;
import api.AdEventInfo;

public class AppsFlyerRewarded {
    private static final String TAG = "AppsFlyerRewarded";
    private static AppsFlyerRewarded INSTANCE = new AppsFlyerRewarded();

    private ATRewardVideoAdWrapper videoAd;

    /**
     * Public and static, and set by showRewardedVideo just before each show, so callbacks carry
     * the entry of the latest show, or "" before any show.
     */
    public static String videoEntry = "";
    private String unitId = "";
    private AdListener adListener = null;

    private AppsFlyerRewarded() {
        // private
    }

    public static AppsFlyerRewarded getInstance() {
        return INSTANCE;
    }

    /**
     * An empty unit ID returns before videoAd is created or the loop is started, so later checks
     * return false.
     */
    public AppsFlyerRewarded init(Activity activity) {

        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }

        // 创建广告
        videoAd = new ATRewardVideoAdWrapper(activity, unitId);

        // 广告监听
        videoAd.setAdListener(new RewardedVideoListener() {

            @Override
            public final void onRewardedVideoAdLoaded() {
                if (adListener != null) adListener.onAdLoaded(videoEntry);
            }

            @Override
            public final void onRewardedVideoAdPlayFailed(AdError error, AdEventInfo adEventInfo) {
                // empty
            }

            @Override
            public final void onRewardedVideoAdFailed(AdError error) {
                Log.e(TAG, "onRewardedVideoAdFailed "
                        + error.getMessage());
                if (adListener != null) adListener.onAdLoadFailed(videoEntry);
            }

            @Override
            public final void onRewardedVideoAdPlayEnd(AdEventInfo adEventInfo) {
                // empty
            }

            @Override
            public final void onRewardedVideoAdPlayStart(AdEventInfo adEventInfo) {
                // Pending retries are removed while the video plays, so the loop starts no loads
                // until the ad is closed.
                stopLoopLoadAd();
                if (adListener != null) adListener.onAdShow(videoEntry);
            }

            @Override
            public final void onRewardedVideoAdClosed(AdEventInfo adEventInfo) {
                if (videoAd != null) {
                    videoAd.load();
                    // The loop restarts after each close and keeps checking until the new load is
                    // ready.
                    startLoopLoadAd();
                }
                if (adListener != null) adListener.onAdClosed(videoEntry);
            }

            @Override
            public final void onRewardedVideoAdPlayClicked(AdEventInfo adEventInfo) {
                if (adListener != null) adListener.onAdClicked(videoEntry);
            }

            @Override
            public final void onReward(AdEventInfo adEventInfo) {
                if (adListener != null) adListener.onAdRewarded(videoEntry);
            }
        });

        // 加载广告
        videoAd.load();

        // 启动循环加载广告
        startLoopLoadAd();

        return this;
    }

    /**
     * The entry argument is not used; a not-ready ad triggers a load, which is how the retry loop
     * keeps reloading.
     */
    public boolean hasRewardedVideo(String videoEntry) {
        if (videoAd == null) return false;

        if (videoAd.isAdReady()) return true;

        // 重新加载广告
        videoAd.load();

        return false;
    }

    public void showRewardedVideo(String videoEntry) {
        if (!hasRewardedVideo(videoEntry)) return;

        // 展示广告
        AppsFlyerRewarded.videoEntry = videoEntry;
        videoAd.show();
    }

    public AppsFlyerRewarded setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AppsFlyerRewarded setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    // 循环请求广告
    private void startLoopLoadAd() {
        // Posts the runnable with a 5000 ms delay; each run that finds no ready ad posts it again.
        AnalyticsManager.getHandler().postDelayed(loadAdRunnable, 5000);
    }

    private void stopLoopLoadAd() {
        AnalyticsManager.getHandler().removeCallbacks(loadAdRunnable);
    }

    /**
     * A single final Runnable is used so the same object that is posted can later be removed,
     * since removeCallbacks matches by instance.
     */
    private final Runnable loadAdRunnable = new Runnable() {
        @Override
        public final void run() {
            // Passing "" leaves videoEntry untouched; once an ad is ready the runnable returns
            // without posting itself again, which ends the loop.
            if (hasRewardedVideo("")) return;
            startLoopLoadAd();
        }
    };
}
