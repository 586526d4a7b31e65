/*
 * Adapts the process-wide InterstitialManager singleton to the InterstitialAd2 base. No adapter
 * owns an ad object: readiness, loading and showing all go through the shared manager, so every
 * instance sees the same ready state. loadAd registers a listener with the manager and starts a
 * load. Each listener callback posts its notify call to sharedHandler, so the base is notified on
 * that handler's thread and not on the thread the manager called back on. A failed show reports an
 * error and reloads, as in the other adapters.
 */
package ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import ad.mediation.InterstitialManager;
import ads.interstitial2.InterstitialAd2;
import ads.limit.DebugLog;
import app.ads2.AdManager;
import strings.StringDecoder;
import errors.AdError;
import sdklistener.InterstitialListener;

import java.util.Map;

public final class SdkInterstitialAdapter extends InterstitialAd2 {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public SdkInterstitialAdapter(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Held as a field, this has the same callback mapping as the listener built in loadAd: both
     * failure callbacks map to notifyFailed and onAdOpened is ignored.
     */
    private InterstitialListener listener2 = new InterstitialListener() {
        @Override
        public final void onAdLoaded() {
            StringDecoder.decode(new byte[]{}, "");
            DebugLog.cuout();
            // Posting instead of calling directly moves the notification onto sharedHandler's
            // thread and runs it after the current callback returns.
            sharedHandler.post(new Runnable() {
                @Override
                public final void run() {
                    notifyLoaded();
                }
            });
        }

        @Override
        public final void onAdLoadFailed(AdError adError) {
            StringDecoder.decode(new byte[]{}, "");
            DebugLog.cuout();
            sharedHandler.post(new Runnable() {
                @Override
                public final void run() {
                    notifyFailed();
                }
            });
        }

        @Override
        public final void onAdOpened() {

        }

        @Override
        public final void onAdClosed() {
            StringDecoder.decode(new byte[]{}, "");
            DebugLog.cuout();
            sharedHandler.post(new Runnable() {
                @Override
                public final void run() {
                    notifyClosed();
                }
            });
        }

        @Override
        public final void onAdShowFailed() {
            StringDecoder.decode(new byte[]{}, "");
            DebugLog.cuout();
            sharedHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // The show error is reported first; then the manager is asked for a new ad and
                    // the base is told a preload has begun.
                    notifyError();
                    InterstitialManager.getInstance().loadInterstitial();
                    notifyPreloaded();
                }
            });
        }

        @Override
        public final void onAdFailed(AdError adError) {
            StringDecoder.decode(new byte[]{}, "");
            DebugLog.cuout();
            sharedHandler.post(new Runnable() {
                @Override
                public final void run() {
                    notifyFailed();
                }
            });
        }

        @Override
        public final void onInterstitialAdClicked() {
            StringDecoder.decode(new byte[]{}, "");
            DebugLog.cuout();
            sharedHandler.post(new Runnable() {
                @Override
                public final void run() {
                    notifyClicked();
                }
            });
        }

    };

    @Override
    public final void recycle() {
        super.recycle();
    }

    @Override
    protected final boolean show() {
        // The readiness read here is also the return value, so a false result means a load was
        // started in place of a show.
        boolean ready = InterstitialManager.getInstance().isInterstitialReady();
        if (ready) {
            // The placement name passed to showInterstitial comes from StringDecoder, not from
            // unitId.
            String placement = StringDecoder.decode(new byte[0], "");
            InterstitialManager.getInstance().showInterstitial(placement);
        } else {
            InterstitialManager.getInstance().loadInterstitial();
            notifyPreloaded();
        }
        return ready;
    }

    @Override
    protected final Map<String, String> loadUnitIdMap() {
        return AdManager.adUnitMap;
    }

    @Override
    public final void loadAd() {
        // Unlike the other adapters there is no check of the loading flag, so a repeated call
        // while a load is running passes straight through to the base and the manager.
        boolean ready = InterstitialManager.getInstance().isInterstitialReady();

        if (ready) {
            notifyLoaded();
            return;
        }
        super.loadAd();
        // The unit id is only checked for emptiness; it is never passed to the manager, which
        // loads without it.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // A new listener is built on every call that gets this far, so callbacks from this load
        // reach this adapter's notify methods.
        final InterstitialListener listener = new InterstitialListener() {
            @Override
            public final void onAdLoaded() {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                sharedHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        notifyLoaded();
                    }
                });
            }

            @Override
            public final void onAdLoadFailed(AdError adError) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                sharedHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        notifyFailed();
                    }
                });
            }

            @Override
            public final void onAdOpened() {

            }

            @Override
            public final void onAdClosed() {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                sharedHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        notifyClosed();
                    }
                });
            }

            @Override
            public final void onAdShowFailed() {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                sharedHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        notifyError();
                        InterstitialManager.getInstance().loadInterstitial();
                        notifyPreloaded();
                    }
                });
            }

            // A general failure is treated the same as a load failure.
            @Override
            public final void onAdFailed(AdError adError) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                sharedHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        notifyFailed();
                    }
                });
            }

            @Override
            public final void onInterstitialAdClicked() {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                sharedHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        notifyClicked();
                    }
                });
            }

        };
        // The listener is registered before the load starts, so a result the manager reports right
        // away still reaches it.
        InterstitialManager.getInstance().addListener(listener);
        InterstitialManager.getInstance().loadInterstitial();
        notifyPreloaded();
    }

    /**
     * Unlike the other adapters this asks the manager on any thread, with no fallback to the
     * available flag.
     */
    @Override
    protected final boolean isReady() {
        return InterstitialManager.getInstance().isInterstitialReady();
    }
}
