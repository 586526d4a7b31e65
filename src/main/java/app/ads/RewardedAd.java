/*
 * Wraps a MaxRewardedAd for one unit id and turns its callbacks into VideoAd notifications. The
 * constructor sets a platform name, builds the listener, attaches it and starts the first load at
 * once. The activity argument goes to VideoAd, while MAX gets AppContext.currentActivity. Load,
 * display, hide, failure and click callbacks are posted to VideoAd.uiHandler; reward and
 * completion run on the thread MAX calls them on. show() and load() are gated by canShow(), which
 * relies on the base loaded flag.
 */
package app.ads;

import android.app.Activity;

import app.bridge.AppContext;

import app.ads2.ActivityAdInitializer;

import ads.limit.DebugLog;

import ads.video.VideoAd;

import strings.StringDecoder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public final class RewardedAd extends VideoAd {
    private String TAG = StringDecoder.decode(new byte[]{}, "");

    private static boolean rewardPending;

    private MaxRewardedAd rewardedAd;

    private MaxRewardedAdListener rewardedListener;

    public RewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        setCurrentPlatformName(StringDecoder.decode(new byte[]{}, ""));
        this.rewardedListener = new MaxRewardedAdListener() {
            @Override
            public final void onRewardedVideoStarted(MaxAd ad) {}

            // Completion only touches the builder and flushes; the reward itself is signalled only
            // from onUserRewarded.
            @Override
            public final void onRewardedVideoCompleted(MaxAd ad) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getAdUnitId());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getNetworkName());
                DebugLog.flush();
            }

            @Override
            public final void onUserRewarded(final MaxAd ad, MaxReward maxReward) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getAdUnitId());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getNetworkName());
                DebugLog.flush();
                // notifyRewarded runs directly on the callback thread, not through uiHandler like
                // the other notifications.
                RewardedAd.this.notifyRewarded();
            }

            @Override
            public final void onAdLoaded(final MaxAd ad) {
                // Posting to uiHandler makes notifyLoaded run on that handler's thread; ad is
                // final so the Runnable can capture it.
                VideoAd.uiHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                        stringBuilder.append(ad.getAdUnitId());
                        stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                        stringBuilder.append(ad.getNetworkName());
                        DebugLog.flush();
                        RewardedAd.this.notifyLoaded();
                    }
                });
            }

            @Override
            public final void onAdLoadFailed(final String adUnitId, final int errorCode) {
                VideoAd.uiHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        StringDecoder.decode(new byte[]{}, "");
                        DebugLog.flush();
                        // The MAX errorCode is passed on, with an empty message.
                        RewardedAd.this.notifyLoadFailed(errorCode, "");
                    }
                });
            }

            @Override
            public final void onAdDisplayed(final MaxAd ad) {
                VideoAd.uiHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                        stringBuilder.append(ad.getAdUnitId());
                        stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                        stringBuilder.append(ad.getNetworkName());
                        DebugLog.flush();
                        RewardedAd.this.notifyOpened();
                    }
                });
            }

            @Override
            public final void onAdHidden(MaxAd ad) {
                VideoAd.uiHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        StringDecoder.decode(new byte[]{}, "");
                        DebugLog.flush();
                        RewardedAd.this.notifyClosed();
                    }
                });
            }

            @Override
            public final void onAdClicked(MaxAd ad) {
                VideoAd.uiHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        StringDecoder.decode(new byte[]{}, "");
                        DebugLog.flush();
                        RewardedAd.this.notifyClicked();
                    }
                });
            }

            // Display failures produce no notification, so neither notifyOpened nor notifyClosed
            // follows.
            @Override
            public final void onAdDisplayFailed(MaxAd ad, int errorCode) {}
        };
        // The first request starts here in the constructor, so a new instance begins fetching
        // without a call to load().
        this.rewardedAd = MaxRewardedAd.getInstance(this.unitId, AppContext.currentActivity);
        this.rewardedAd.setListener(this.rewardedListener);
        this.rewardedAd.loadAd();
    }

    @Override
    public final String getUnitId() {
        // Maps the placement key adUnitId to a MAX id through ActivityAdInitializer.maxUnitIds; a
        // key with no entry yields null.
        return ActivityAdInitializer.maxUnitIds.get(this.adUnitId);
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final void show() {
        // Does nothing when canShow() is false; unlike the interstitial, it does not start a load
        // here.
        if (canShow())
            this.rewardedAd.showAd();
    }

    @Override
    public final boolean canShow() {
        // Ready means a MAX object exists and the base loaded flag is set; the MAX object's own
        // isReady is not checked.
        return (this.rewardedAd != null && this.loaded);
    }

    @Override
    public final void load() {
        // Returns early when the base class reports the ad as unavailable or a load is already
        // running.
        if (!isAvailable() || this.loading)
            return;
        // An ad that is already loaded is reported again through notifyLoaded without a new
        // request.
        if (canShow()) {
            notifyLoaded();
        } else {
            // super.load and reportLoadStart run before the MAX request, so both happen before any
            // load callback can arrive.
            super.load();
            reportLoadStart();
            this.rewardedAd.loadAd();
        }
    }
}
