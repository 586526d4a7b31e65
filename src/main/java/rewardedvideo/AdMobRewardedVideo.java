/*
 * Adapts the Google Mobile Ads rewarded video API to the VideoAd base class. The constructor
 * builds one SDK listener that maps ad events to the base's notify methods. load creates the SDK
 * ad instance on first use, attaches that listener, and starts a request, unless the ad is
 * unavailable, already loading or already loaded. In the already-loaded case it calls notifyLoaded
 * again and sends no new request. show plays the ad only when canShow holds. getUnitId maps
 * adUnitId through the admobUnitIds table in AdConfigHolder's activity settings, and subclasses
 * can choose another table.
 */
package rewardedvideo;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import ads.limit.DebugLog;
import ads.video.VideoAd;

import strings.StringDecoder;

import adconfig.AdConfigHolder;

public class AdMobRewardedVideo extends VideoAd {

    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Stays null until a load gets past its guards, and canShow is false while it is null.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Built once in the constructor and attached when the SDK instance is created, so every event
     * calls back into this object.
     */
    private RewardedVideoAdListener rewardedVideoListener;

    public AdMobRewardedVideo(Activity activity, String unitId) {
        super(activity, unitId);
        setPlatform(StringDecoder.decode(new byte[]{}, ""));
        // Each event writes an error-level log entry; started and completed call no notify method.
        rewardedVideoListener = new RewardedVideoAdListener() {
            @Override
            public final void onRewardedVideoAdLoaded() {
                DebugLog.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                notifyLoaded();
            }

            @Override
            public final void onRewardedVideoAdOpened() {
                DebugLog.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                notifyOpened();
            }

            @Override
            public final void onRewardedVideoStarted() {
                DebugLog.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public final void onRewardedVideoAdClosed() {
                DebugLog.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                notifyClosed();
            }

            @Override
            public final void onRewarded(RewardItem rewardItem) {
                DebugLog.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                notifyRewarded();
            }

            // Leaving the app is reported to the base as a click.
            @Override
            public final void onRewardedVideoAdLeftApplication() {
                DebugLog.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                notifyClicked();
            }

            @Override
            public final void onRewardedVideoAdFailedToLoad(int errorCode) {
                DebugLog.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // The SDK supplies only an int code, so the message passed on is empty.
                notifyLoadFailed(errorCode, "");
            }

            // Completion is not forwarded; only onRewarded triggers notifyRewarded.
            @Override
            public final void onRewardedVideoCompleted() {

            }
        };
    }

    @Override
    public String getUnitId() {
        return AdConfigHolder.activitySettings.admobUnitIds.get(adUnitId);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final void show() {
        // When canShow is false, the method writes a debug entry and shows nothing.
        if (canShow()) {
            rewardedVideoAd.show();
        } else {
            StringDecoder.decode(new byte[]{}, "");
            DebugLog.logDebug();
        }
    }

    @Override
    public final boolean canShow() {
        // Needs both an SDK instance and the base's loaded flag.
        return rewardedVideoAd != null && loaded;
    }

    @Override
    public final void load() {
        // The guards run in order: not available, already loading, already loaded by the SDK. Only
        // when all three pass does a new request start.
        if (!isAvailable()) {
            return;
        }
        if(loading) {
            return;
        }
        // An ad the SDK already holds is reported as loaded again without a new request, so
        // callers waiting on notifyLoaded still receive it.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            getName();
            new StringBuilder().append(getName())
                    .append(StringDecoder.decode(new byte[]{}, ""));
            DebugLog.logDebug();
            notifyLoaded();
            return;
        }
        // super.load is reached only on the path that sends a real request.
        super.load();
        // The SDK instance is fetched once and reused by later loads, and the listener is attached
        // only at that point.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoListener);
        }

        rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
        // Runs once for each request handed to the SDK, right after loadAd.
        reportLoadStart();
    }
}
