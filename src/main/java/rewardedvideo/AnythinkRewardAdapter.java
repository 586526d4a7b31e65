/*
 * Adapts an ATRewardVideoAdWrapper to the VideoAd lifecycle. load() creates one wrapper per
 * adapter on first use, attaches the shared adListener and requests an ad, and show() plays it
 * once isAdReady() is true. The wrapper's callbacks post their work to VideoAd.uiHandler, where
 * they copy the network name, placement id and eCPM from the event into the adapter before firing
 * the matching notify method. Closing an ad starts the next wrapper load, so the same wrapper is
 * reused across shows.
 */
package rewardedvideo;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.ATRewardVideoAdWrapper;

import ads.limit.DebugLog;

import ads.video.VideoAd;

import app.ads2.ActivityAdInitializer;

import strings.StringDecoder;

import adconfig.NetworkNames;

import adwrapper.AdWrapperListener;

import api.AdError;

import api.AdEventInfo;

public final class AnythinkRewardAdapter extends VideoAd {

    private final String TAG = StringDecoder.decode(new byte[]{},
            "");
    /**
     * Created by the first load() that finds no ready ad and kept afterwards; while it is null,
     * show() only logs and canShow() returns false.
     */
    private ATRewardVideoAdWrapper adWrapper;

    /**
     * A single listener instance, handed to the wrapper in load() and again in show(); callbacks
     * that report an event hop to uiHandler before touching adapter state.
     */
    private AdWrapperListener adListener = new AdWrapperListener() {
        @Override
        public final void onRewardedVideoAdLoaded() {
            StringDecoder.decode(new byte[]{},
                    "");
            new StringBuilder().append(AnythinkRewardAdapter.this.getName())
                    .append(StringDecoder.decode(new byte[]{},
                    ""));
            DebugLog.flush();
            // notifyLoaded runs on uiHandler, not on the thread that delivered the callback.
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    AnythinkRewardAdapter.this.notifyLoaded();
                }
            });
        }

        @Override
        public final void onRewardedVideoAdLoadFailed(final AdError adError) {
            DebugLog.logError(StringDecoder.decode(new byte[]{},
                    ""), AnythinkRewardAdapter.this.getName() + StringDecoder.decode(new byte[]{},
                    "")
                    + adError.getMessage());
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // A failure is dropped once the ad has been shown, and also when the error
                    // code equals the decoded code compared here; otherwise it is reported with
                    // code 0 and the wrapper's message.
                    if (!AnythinkRewardAdapter.this.shown) {
                        if (!TextUtils.equals(adError.getCode(), StringDecoder.decode(new byte[]{},
                                ""))) {
                            AnythinkRewardAdapter.this.notifyLoadFailed(0, adError.getMessage());
                        }
                    }
                }
            });
        }

        @Override
        public final void onRewardedVideoAdPlayStart(final AdEventInfo adEventInfo) {
            StringDecoder.decode(new byte[]{},
                    "");
            new StringBuilder().append(AnythinkRewardAdapter.this.getName())
                    .append(StringDecoder.decode(new byte[]{},
                    ""))
                    .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
            DebugLog.flush();
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Metadata is copied before notifyOpened, so listeners of the open event read
                    // this impression's network name, placement id and eCPM.
                    AnythinkRewardAdapter.this.setCurrentPlatformName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                    AnythinkRewardAdapter.this.setCacheKey(adEventInfo.getNetworkPlacementId());
                    AnythinkRewardAdapter.this.setEcpm(adEventInfo.getEcpm().doubleValue());
                    AnythinkRewardAdapter.this.notifyOpened();
                }
            });
        }

        // Play end only logs; completion reaches listeners through the rewarded and closed
        // callbacks.
        @Override
        public final void onRewardedVideoAdPlayEnd(final AdEventInfo adEventInfo) {
            StringDecoder.decode(new byte[]{},
                    "");
            new StringBuilder().append(AnythinkRewardAdapter.this.getName())
                    .append(StringDecoder.decode(new byte[]{},
                    ""))
                    .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
            DebugLog.flush();
        }

        @Override
        public final void onRewardedVideoAdClosed(final AdEventInfo adEventInfo) {
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    StringDecoder.decode(new byte[]{},
                            "");
                    new StringBuilder().append(AnythinkRewardAdapter.this.getName())
                            .append(StringDecoder.decode(new byte[]{},
                            ""))
                            .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                    DebugLog.flush();
                    AnythinkRewardAdapter.this.setCurrentPlatformName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                    AnythinkRewardAdapter.this.setCacheKey(adEventInfo.getNetworkPlacementId());
                    AnythinkRewardAdapter.this.setEcpm(adEventInfo.getEcpm().doubleValue());
                    // Preload the next ad before reporting the close
                    if (AnythinkRewardAdapter.this.adWrapper != null) {
                        // This calls the wrapper directly rather than this.load(), so the
                        // isAvailable() and loading guards and reportLoadStart() are skipped for
                        // this reload.
                        AnythinkRewardAdapter.this.adWrapper.load();
                    }
                    AnythinkRewardAdapter.this.notifyClosed();
                }
            });
        }

        // A failed close reports a load failure with code 0 and an empty message and then still
        // fires notifyClosed, so listeners see both events in that order; no reload is started
        // here.
        @Override
        public final void onRewardedVideoAdCloseFailed(AdError adError, final AdEventInfo adEventInfo) {
            uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    notifyLoadFailed(0, "");
                    setCurrentPlatformName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                    setCacheKey(adEventInfo.getNetworkPlacementId());
                    setEcpm(adEventInfo.getEcpm().doubleValue());
                    notifyClosed();
                }
            });
        }


        @Override
        public final void onRewardedVideoAdClicked(final AdEventInfo adEventInfo) {
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    StringDecoder.decode(new byte[]{},
                            "");
                    new StringBuilder().append(AnythinkRewardAdapter.this.getName())
                            .append(StringDecoder.decode(new byte[]{},
                            ""))
                            .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                    DebugLog.flush();
                    AnythinkRewardAdapter.this.setCurrentPlatformName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                    AnythinkRewardAdapter.this.setCacheKey(adEventInfo.getNetworkPlacementId());
                    AnythinkRewardAdapter.this.setEcpm(adEventInfo.getEcpm().doubleValue());
                    AnythinkRewardAdapter.this.notifyClicked();
                }
            });
        }

        // Reward metadata is refreshed from the event before notifyRewarded, in the same order
        // used for open and click.
        @Override
        public final void onRewardedVideoAdRewarded(final AdEventInfo adEventInfo) {
            VideoAd.uiHandler.post(new Runnable() {
                @Override
                public final void run() {
                    StringDecoder.decode(new byte[]{},
                            "");
                    new StringBuilder().append(AnythinkRewardAdapter.this.getName())
                            .append(StringDecoder.decode(new byte[]{},
                            ""))
                            .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                    DebugLog.flush();
                    setCurrentPlatformName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                    setCacheKey(adEventInfo.getNetworkPlacementId());
                    setEcpm(adEventInfo.getEcpm().doubleValue());
                    notifyRewarded();
                }
            });
        }
    };


    /**
     * Looks up the wrapper's unit id in ActivityAdInitializer.topOnUnitIds, keyed by adUnitId.
     */
    @Override
    public final String getUnitId() {
        return ActivityAdInitializer.topOnUnitIds.get(adUnitId);
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{},
                "");
    }

    /**
     * The listener is set again before showing so callbacks reach this adapter; without a ready ad
     * only an error is logged and no callback fires, so the caller gets neither a close nor a
     * failure event.
     */
    @Override
    public final void show() {
        if (adWrapper != null && adWrapper.isAdReady()) {
            adWrapper.setAdListener(adListener);
            adWrapper.show();
        } else {
            DebugLog.logError(TAG, getName() + StringDecoder.decode(new byte[]{},
                    ""));
        }
    }

    /**
     * On the main thread the wrapper is queried and a ready result is cached in loaded; off the
     * main thread only that cached flag is returned, and this method never sets it back to false.
     */
    @Override
    public final boolean canShow() {
        if (this.adWrapper == null) {
            return false;
        }
        if (isMainThread()) {
            if (adWrapper.isAdReady()) {
                this.loaded = true;
                return true;
            }
            // Reached only when the first query returned false; the wrapper is asked a second time
            // and that answer is returned without updating loaded.
            return adWrapper.isAdReady();
        }
        return this.loaded;
    }

    /**
     * Compares the main looper with the current thread's looper first; if that check throws or
     * does not match, it falls back to comparing the main looper's thread with the current thread.
     */
    @Override
    public final boolean isMainThread() {
        boolean isMain = true;
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return true;
            }
        } catch (Exception ex) {
        }
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            isMain = false;
        }
        StringDecoder.decode(new byte[]{},
                "");
        new StringBuilder().append(StringDecoder.decode(new byte[]{},
                "")).append(isMain);
        DebugLog.flush();
        return isMain;
    }


    /**
     * Runs only when isAvailable() holds and no load is in progress. A wrapper that is already
     * ready is reported at once without a new request; otherwise the base load runs, the wrapper
     * is created on first use from activity and unitId, and a request and reportLoadStart follow.
     */
    @Override
    public final void load() {
        if (isAvailable() && !loading) {
            if (adWrapper != null && adWrapper.isAdReady()) {
                StringDecoder.decode(new byte[]{},
                        "");
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{},
                        ""));
                DebugLog.flush();
                notifyLoaded();
                return;
            }
            super.load();
            if (adWrapper == null) {
                adWrapper = new ATRewardVideoAdWrapper(activity, unitId);
                adWrapper.setAdListener(adListener);
            }
            adWrapper.load();
            reportLoadStart();
        }
    }

    /**
     * Only the base cleanup runs; the adapter keeps its adWrapper reference.
     */
    @Override
    public final void recycle() {
        super.recycle();
    }

    /**
     * Sets a default platform name, which event callbacks later replace with the network reported
     * by each AdEventInfo.
     */
    public AnythinkRewardAdapter(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        setCurrentPlatformName(StringDecoder.decode(new byte[]{},
                ""));
    }
}
