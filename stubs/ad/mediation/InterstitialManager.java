// Stand-in for the IronSource SDK's entry point (the project's facade name): rewarded video, interstitial,
// banner and offerwall, each reporting through its listeners on the main looper.
// Loads here take no unit id, and the app's rewarded, interstitial and banner sources never call init
// (only the offerwall does, with a hidden app key), so every load succeeds unless the test hook
// `failLoads` is set; init is needed only for the offerwall. Rewarded video loads by itself (when a
// listener is added, and again after each show) and reports availability, as the SDK does.
package ad.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import errors.AdError;
import listener.RewardedVideoListener;
import listeners.NativeAdListener;
import listeners.OfferwallListener;
import reward.AdListener2;
import sdklistener.InterstitialListener;

public class InterstitialManager {

    /**
     * Test hook for the whole IronSource family: when true, every load (rewarded, interstitial,
     * banner) and the offerwall's availability fail.
     */
    public static boolean failLoads;

    /**
     * Receives an error message (used as a parameter type by the project's HTTP helper).
     */
    public interface ErrorListener {
        void onError(String message);
    }

    private static final int ERROR_LOAD_FAILED = 1;
    private static final int ERROR_SHOW_FAILED = 2;

    private static final InterstitialManager INSTANCE = new InterstitialManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<RewardedVideoListener> rewardedListeners = new CopyOnWriteArrayList<>();
    private final List<InterstitialListener> interstitialListeners = new CopyOnWriteArrayList<>();
    private volatile OfferwallListener offerwallListener;

    private volatile Activity activity;
    private volatile boolean initialised;
    private volatile boolean offerwallUnit;

    /** Rewarded video's load: its result is the availability every listener hears. */
    private final Load rewarded = new Load() {
        @Override
        void report(boolean success) {
            for (RewardedVideoListener listener : rewardedListeners) {
                listener.onRewardedVideoAdAvailabilityChanged(success);
            }
        }
    };
    private final Load interstitial = new Load() {
        @Override
        void report(boolean success) {
            for (InterstitialListener listener : interstitialListeners) {
                if (success) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdLoadFailed(new AdError(ERROR_LOAD_FAILED, "Interstitial load failed"));
                }
            }
        }
    };

    public static InterstitialManager getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * No unit list means all units. With the offerwall among them, the offerwall listener set by
     * then hears its availability.
     */
    public void init(Activity activity, String appKey, boolean flag,
                     IronSourceUserSettings.IronSourceAdUnit... adUnits) {
        // The app key and flag are never read, so init succeeds for any key; the IronSource SDK
        // checks the app key and does not initialise with an invalid one.
        if (activity != null) {
            this.activity = activity;
        }
        boolean withOfferwall = adUnits == null || adUnits.length == 0;
        if (adUnits != null) {
            for (IronSourceUserSettings.IronSourceAdUnit unit : adUnits) {
                if (unit == IronSourceUserSettings.IronSourceAdUnit.OFFERWALL) {
                    withOfferwall = true;
                }
            }
        }
        initialised = true;
        if (withOfferwall) {
            offerwallUnit = true;
            final boolean available = !failLoads;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OfferwallListener listener = offerwallListener;
                    if (listener != null) {
                        listener.onAvailabilityChanged(available);
                    }
                }
            });
        }
    }

    // ---- rewarded video ----

    public void addListener(RewardedVideoListener listener) {
        if (listener != null && !rewardedListeners.contains(listener)) {
            rewardedListeners.add(listener);
        }
        loadRewardedVideo();
    }

    public boolean isReady() {
        return rewarded.ready;
    }

    /**
     * The placement name is ignored and a new AdListener2 is passed as the reward; the IronSource
     * SDK resolves the named placement and its reward.
     */
    public void showRewardedVideo(final String placementName) {
        if (!rewarded.ready) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (RewardedVideoListener listener : rewardedListeners) {
                        listener.onRewardedVideoAdShowFailed(
                                new AdError(ERROR_SHOW_FAILED, "No rewarded video available"));
                    }
                }
            });
            return;
        }
        rewarded.ready = false;
        // Opened, reward and closed are all delivered in one posted task with no ad shown; the
        // IronSource SDK shows the video in its own screen and reports the close only when the
        // user dismisses it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener2 placement = new AdListener2();
                for (RewardedVideoListener listener : rewardedListeners) {
                    listener.onRewardedVideoAdOpened();
                }
                for (RewardedVideoListener listener : rewardedListeners) {
                    listener.onRewardedVideoAdAvailabilityChanged(false);
                }
                for (RewardedVideoListener listener : rewardedListeners) {
                    listener.onRewardedVideoAdRewarded(placement);
                }
                for (RewardedVideoListener listener : rewardedListeners) {
                    listener.onRewardedVideoAdClosed();
                }
                loadRewardedVideo();
            }
        });
    }

    /**
     * The SDK's own load, while no video is available.
     */
    private void loadRewardedVideo() {
        if (!rewarded.ready) {
            rewarded.load();
        }
    }

    // ---- interstitial ----

    /** The SDK holds one interstitial listener: a new one replaces the last. */
    public void addListener(InterstitialListener listener) {
        interstitialListeners.clear();
        if (listener != null) {
            interstitialListeners.add(listener);
        }
    }

    public boolean isInterstitialReady() {
        return interstitial.ready;
    }

    public void loadInterstitial() {
        interstitial.load();
    }

    public void showInterstitial(String placementName) {
        final boolean ready = interstitial.ready;
        interstitial.ready = false;
        // Likewise opened and closed arrive together with no ad shown, unlike the SDK, which
        // closes only when the user dismisses the interstitial.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (InterstitialListener listener : interstitialListeners) {
                    if (ready) {
                        listener.onAdOpened();
                    } else {
                        listener.onAdShowFailed();
                    }
                }
                if (!ready) {
                    return;
                }
                for (InterstitialListener listener : interstitialListeners) {
                    listener.onAdClosed();
                }
            }
        });
    }

    // ---- banner ----

    /**
     * The stand-in view is empty, so the size is not applied.
     */
    public HostActivity createView(Activity activity, AdSize2 size) {
        return new HostActivity(activity);
    }

    public void load(final HostActivity view, String placementName) {
        if (view == null) {
            return;
        }
        final boolean success = !failLoads;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener listener = view.getAdListener();
                if (view.isDestroyed() || listener == null) {
                    return;
                }
                if (success) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(new AdError(ERROR_LOAD_FAILED, "Banner load failed"));
                }
            }
        });
    }

    public void destroy(HostActivity view) {
        if (view != null) {
            view.markDestroyed();
        }
    }

    // ---- offerwall ----

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public boolean isOfferwallAvailable() {
        return initialised && offerwallUnit && !failLoads;
    }

    public void showOfferwall() {
        final boolean available = isOfferwallAvailable();
        // No offerwall screen is shown: shown and closed arrive back to back in one task, where
        // the IronSource SDK reports the close only when the user leaves the offerwall.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OfferwallListener listener = offerwallListener;
                if (listener == null) {
                    return;
                }
                if (available) {
                    listener.onOfferwallShown();
                    listener.onOfferwallClosed();
                } else {
                    listener.onOfferwallError(new AdError(ERROR_SHOW_FAILED, "Offerwall not available"));
                }
            }
        });
    }

    /**
     * One load at a time: it succeeds unless `failLoads` is set, and on the main looper it sets
     * `ready` and then reports.
     */
    private abstract class Load {
        volatile boolean ready;
        private volatile boolean loading;

        void load() {
            if (loading) {
                return;
            }
            loading = true;
            final boolean success = !failLoads;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    ready = success;
                    report(success);
                }
            });
        }

        abstract void report(boolean success);
    }
}
