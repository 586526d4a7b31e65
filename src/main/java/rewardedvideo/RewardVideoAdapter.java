/*
 * Adapts the rewarded video of the shared InterstitialManager singleton to the VideoAd lifecycle.
 * The constructor registers rewardListener with the manager, so availability, open, close, click
 * and reward callbacks reach this adapter whether or not load() was called. load(), canShow() and
 * show() read readiness straight from the manager, and an availability change to true is what
 * reports a successful load. Each callback posts its notify call to VideoAd.uiHandler.
 */
package rewardedvideo;

import android.app.Activity;

import ad.mediation.InterstitialManager;

import ads.limit.DebugLog;

import ads.video.VideoAd;

import app.ads2.ActivityAdInitializer;

import strings.StringDecoder;

import errors.AdError;

import reward.AdListener2;

import listener.RewardedVideoListener;

public final class RewardVideoAdapter extends VideoAd {
    private final String TAG = StringDecoder.decode(new byte[]{},
            "");

    /**
     * Availability true maps to notifyLoaded; false maps to notifyLoadFailed with code 0 and an
     * empty message, and that failure is suppressed once the ad has been shown.
     */
    private RewardedVideoListener rewardListener = new RewardedVideoListener() {
        @Override
        public final void onRewardedVideoAdAvailabilityChanged(final boolean available) {
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (available) {
                        DebugLog.logError(StringDecoder.decode(new byte[]{},
                                ""), StringDecoder.decode(new byte[]{},
                                ""));
                        RewardVideoAdapter.this.notifyLoaded();
                    } else {
                        DebugLog.logError(StringDecoder.decode(new byte[]{},
                                ""), StringDecoder.decode(new byte[]{},
                                ""));
                        if (!RewardVideoAdapter.this.shown) {
                            RewardVideoAdapter.this.notifyLoadFailed(0, "");
                        }
                    }
                }
            });
        }

        @Override
        public final void onRewardedVideoAdOpened() {
            StringDecoder.decode(new byte[]{},
                    "");
            StringDecoder.decode(new byte[]{},
                    "");
            DebugLog.flush();
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    RewardVideoAdapter.this.notifyOpened();
                }
            });
        }

        @Override
        public final void onRewardedVideoAdShowFailed(AdError adError) {
        }

        @Override
        public final void onRewardedVideoAdClosed() {
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    StringDecoder.decode(new byte[]{},
                            "");
                    StringDecoder.decode(new byte[]{},
                            "");
                    DebugLog.flush();
                    // Closing records a new load start through reportLoadStart without requesting
                    // an ad here; results arrive through onRewardedVideoAdAvailabilityChanged.
                    RewardVideoAdapter.this.notifyClosed();
                    RewardVideoAdapter.this.reportLoadStart();
                }
            });
        }

        @Override
        public final void onRewardedVideoAdRewarded(AdListener2 info) {
            DebugLog.logError(StringDecoder.decode(new byte[]{},
                    ""), StringDecoder.decode(new byte[]{},
                    ""));
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    RewardVideoAdapter.this.notifyRewarded();
                }
            });
        }

        @Override
        public final void onRewardedVideoAdClicked(AdListener2 info) {
            DebugLog.logError(StringDecoder.decode(new byte[]{},
                    ""), StringDecoder.decode(new byte[]{},
                    ""));
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    RewardVideoAdapter.this.notifyClicked();
                }
            });
        }
    };


    /**
     * Looks up the unit id in ActivityAdInitializer.ironSourceUnitIds, keyed by adUnitId.
     */
    @Override
    public final String getUnitId() {
        return ActivityAdInitializer.ironSourceUnitIds.get(adUnitId);
    }


    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{},
                "");
    }


    /**
     * Shows through the manager, passing a decoded string argument, only when the manager reports
     * ready; otherwise it only logs and no callback follows.
     */
    @Override
    public final void show() {
        if (InterstitialManager.getInstance().isReady()) {
            String extra = StringDecoder.decode(new byte[]{},
                    "");
            InterstitialManager.getInstance().showRewardedVideo(extra);
            return;
        }
        StringDecoder.decode(new byte[]{},
                "");
        DebugLog.flush();
    }


    /**
     * Each constructed adapter adds its own listener to the singleton manager, so every instance
     * receives the manager's rewarded video callbacks.
     */
    public RewardVideoAdapter(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        setPlatform(StringDecoder.decode(new byte[]{},
                ""));
        InterstitialManager.getInstance().addListener(rewardListener);
    }


    /**
     * Readiness is checked before the isAvailable() and loading guards, so a ready manager yields
     * notifyLoaded even while a load is in progress. Otherwise the base load runs and
     * reportLoadStart is recorded; no request is issued here, and the result arrives through the
     * availability callback.
     */
    @Override
    public final void load() {
        if (InterstitialManager.getInstance().isReady()) {
            StringDecoder.decode(new byte[]{},
                    "");
            new StringBuilder().append(getName())
                    .append(StringDecoder.decode(new byte[]{},
                    ""));
            DebugLog.flush();
            notifyLoaded();
        } else if (isAvailable() && !loading) {
            super.load();
            InterstitialManager.getInstance().isReady();
            reportLoadStart();
        }
    }


    /**
     * Asks the manager on every call; no loaded flag is cached or checked.
     */
    @Override
    public final boolean canShow() {
        return InterstitialManager.getInstance().isReady();
    }
}
