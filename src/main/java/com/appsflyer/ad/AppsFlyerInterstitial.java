/*
 * Keeps a single interstitial placement for the unit ID set beforehand. init creates the ad
 * wrapper, sends its callbacks to an optional AdListener tagged with the entry of the latest show,
 * and starts the first load. hasInterstitialAd also starts a reload when no ad is ready and then
 * returns false. Closing an ad starts a reload, and the wall-clock time of each show and close is
 * exposed through getLastShowInterstitialTime.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import interstitial.InterstitialAdListener;

import com.anythink.ATInterstitialWrapper;

import java.util.Date;

import api.AdError;
import api.AdEventInfo;

public class AppsFlyerInterstitial {
    private static final String TAG = "AppsFlyerInterstitial";
    private static AppsFlyerInterstitial INSTANCE = new AppsFlyerInterstitial();

    private ATInterstitialWrapper interstitialAd;

    /**
     * Public and static, and set by showInterstitialAd just before each show, so each callback
     * reports the entry of the latest show; callbacks before any show report "".
     */
    public static String interstitialEntry = "";
    private long lastShowInterstitialTime = 0;

    private AdListener adListener = null;
    private String unitId = "";

    private AppsFlyerInterstitial() {
        // private
    }

    public static AppsFlyerInterstitial getInstance() {
        return INSTANCE;
    }

    /**
     * An empty unit ID leaves interstitialAd null, so hasInterstitialAd returns false and
     * showInterstitialAd does nothing; calling init again replaces the wrapper with a new one.
     */
    public AppsFlyerInterstitial init(Activity activity) {

        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }

        // 创建广告
        interstitialAd = new ATInterstitialWrapper(activity, unitId);

        // 广告监听
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public final void onInterstitialAdLoaded() {
                if (adListener != null) adListener.onAdLoaded(interstitialEntry);
            }

            @Override
            public final void onInterstitialAdLoadFail(AdError error) {
                Log.e(TAG, "onInterstitialAdLoadFail "
                        + error.getMessage());
                if (adListener != null) adListener.onAdLoadFailed(interstitialEntry);
            }

            @Override
            public final void onInterstitialAdVideoError(AdError error) {
                // empty
            }

            @Override
            public final void onInterstitialAdClicked(AdEventInfo adEventInfo) {
                if (adListener != null) adListener.onAdClicked(interstitialEntry);
            }

            @Override
            public final void onInterstitialAdShow(AdEventInfo adEventInfo) {
                if (adListener != null) adListener.onAdShow(interstitialEntry);
                updateShowAdTime();
            }

            @Override
            public final void onInterstitialAdClose(AdEventInfo adEventInfo) {
                // A reload starts right after close so an ad can be ready for the next show.
                if (interstitialAd != null) interstitialAd.load();
                if (adListener != null) adListener.onAdClosed(interstitialEntry);
                // The time is recorded at show and again at close, so after a close it holds the
                // close time.
                updateShowAdTime();
            }

            @Override
            public final void onInterstitialAdVideoStart(AdEventInfo adEventInfo) {
                // empty
            }

            @Override
            public final void onInterstitialAdVideoEnd(AdEventInfo adEventInfo) {
                // empty
            }
        });

        // 加载广告
        interstitialAd.load();

        return this;
    }

    /**
     * The entry argument plays no part in the check; only readiness of the wrapper does.
     */
    public boolean hasInterstitialAd(String interstitialEntry) {
        if (interstitialAd == null) return false;

        if (interstitialAd.isAdReady()) return true;

        // 重新加载广告
        interstitialAd.load();

        return false;
    }

    public void showInterstitialAd(String interstitialEntry) {
        // When no ad is ready, nothing is shown and the stored entry is left unchanged, while the
        // failed check has already started a load.
        if (!hasInterstitialAd(interstitialEntry)) return;

        // 展示广告
        AppsFlyerInterstitial.interstitialEntry = interstitialEntry;
        interstitialAd.show();
    }

    public long getLastShowInterstitialTime() {
        return lastShowInterstitialTime;
    }

    public void updateShowAdTime() {
        // Milliseconds since the epoch; the value stays 0 until the first show callback.
        lastShowInterstitialTime = new Date().getTime();
    }

    public AppsFlyerInterstitial setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public AppsFlyerInterstitial setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}
