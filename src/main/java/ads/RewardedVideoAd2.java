/*
 * Wraps one video ad loader for one unit id and drives rewarded playback. loadVideo preloads using
 * callbacks that only log. showVideo installs callbacks that report open, reward and close to
 * AdController's static listener, then either plays at once when an ad can show or sets
 * showPending and loads so that onLoaded plays it. The rewarded and showPending fields are shared
 * between showVideo and its callbacks, and onClosed recycles the loader once it has reported.
 */
package ads;

import android.app.Activity;

import ads.limit.DebugLog;
import ads.util.Logger;

import ads.video.VideoAd;
import ads.video.VideoAdListener;
import ads.video.VideoAdLoader;

import app.ads2.ActivityAdInitializer;

import strings.StringDecoder;

public final class RewardedVideoAd2 {
    private Activity activity = null;
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private VideoAdLoader rewardedAd = null;
    /**
     * Set by onRewarded and cleared at the start of each showVideo, so a close reports a reward
     * only for the current playback.
     */
    boolean rewarded = false;
    /**
     * True from a show request that had to load until the load succeeds or fails; both load
     * callbacks clear it.
     */
    boolean showPending = false;

    public RewardedVideoAd2(Activity activity, String unitId) {
        this.activity = activity;
        this.rewardedAd = new VideoAdLoader(unitId);
    }

    public final void loadVideo() {
        // Every callback here only logs, and nothing reaches the app's listener until showVideo
        // installs its own callbacks.
        this.rewardedAd.setListener(new VideoAdListener() {
            @Override
            public void onLoadStart(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
            }

            @Override
            public void onLoaded(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
            }

            @Override
            public void onLoadFailed(VideoAd videoAd, int code, String message) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
            }

            @Override
            public void onOpened(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
            }

            @Override
            public void onRewarded(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
            }

            @Override
            public void onClicked(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
            }

            @Override
            public void onClosed(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
            }
        });
        this.rewardedAd.load();
    }

    public final boolean isReady() {
        // Guards against a null loader and leaves readiness to canShow.
        return this.rewardedAd != null && this.rewardedAd.canShow();
    }

    public final void showVideo() {
        // Cleared before the callbacks are installed, so a reward from an earlier playback cannot
        // carry over.
        this.rewarded = false;
        this.rewardedAd.setListener(new VideoAdListener() {
            @Override
            public void onLoadStart(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
            }

            @Override
            public void onLoaded(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
                // The loading overlay is removed whether or not a show is waiting.
                AdController.getInstance().removeLoadingView();
                // Plays only when showVideo triggered this load; otherwise the ad is simply left
                // ready.
                if (showPending) {
                    rewardedAd.show();
                }
                showPending = false;
            }

            @Override
            public void onLoadFailed(VideoAd videoAd, int code, String message) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
                AdController.getInstance().removeLoadingView();
                if (showPending) {
                    // A failure is reported only to a show request that was waiting on it.
                    AdController.adListener.onVideoAdLoadFail(videoAd.getPlatform(), ActivityAdInitializer.defaultTag);
                }
                showPending = false;
            }

            @Override
            public void onOpened(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
                AdController.adListener.onVideoAdOpen(videoAd.getPlatform(), ActivityAdInitializer.defaultTag);
            }

            @Override
            public void onRewarded(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
                // Only records the reward here; the listener learns of it when the ad closes.
                rewarded = true;
            }

            @Override
            public void onClicked(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
            }

            @Override
            public void onClosed(VideoAd videoAd) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
                String currentPlatformName = videoAd.getCurrentPlatformName();
                // If the user watched to the end, onRewarded has set the flag, so
                // onVideoAdRewarded fires and then onVideoAdClose receives true; after an early
                // close only onVideoAdClose fires, with false.
                if (rewarded) {
                    AdController.adListener.onVideoAdRewarded(currentPlatformName, ActivityAdInitializer.defaultTag);
                }
                new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(rewarded).append(StringDecoder.decode(new byte[]{}, "")).append(currentPlatformName).append(StringDecoder.decode(new byte[]{}, "")).append(ActivityAdInitializer.defaultTag);
                Logger.ensureInit();
                AdController.adListener.onVideoAdClose(currentPlatformName, ActivityAdInitializer.defaultTag, rewarded);
                // Recycle is called only after both listener calls have run.
                RewardedVideoAd2.this.recycle();
            }
        });
        // When an ad can already show it plays at once, and showPending stays as it was.
        if (isReady()) {
            this.rewardedAd.show();
            return;
        }
        // Not loaded yet: remember that a show was requested, then load.
        this.showPending = true;
        this.rewardedAd.load();
    }

    public final void recycle() {
        if (this.rewardedAd != null) {
            this.rewardedAd.recycle();
        }
    }
}
