/*
 * Adapts an ATInterstitialWrapper to the InterstitialAd2 base in the same pattern as the AdMob
 * adapter. loadAd creates the wrapper once, installs a listener and starts a load, and show either
 * displays a ready ad or starts another load. Unit ids come from AdManager.placementNameMap.
 * Click, close, show-failure and video callbacks first copy the serving network's name, placement
 * id and eCPM into the base through its setters, so the events reported next carry those details.
 * A failed show reports an error and reloads at once.
 */
package ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.ATInterstitialWrapper;

import ads.interstitial2.InterstitialAd2;
import ads.limit.DebugLog;
import app.ads2.AdManager;
import app.bridge.AppContext;
import listener.InterstitialAdListener;
import strings.StringDecoder;
import adconfig.NetworkNames;
import api.AdError;
import api.AdEventInfo;

import java.util.Map;

public final class AnyThinkInterstitialAdapter extends InterstitialAd2 {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private ATInterstitialWrapper interstitialAd = null;

    public AnyThinkInterstitialAdapter(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final void recycle() {
        super.recycle();
    }

    @Override
    protected final boolean show() {
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.show();
            return true;
        }
        // Unlike the AdMob adapter there is no is-loading check here, so every show call that
        // finds no ready ad issues a load.
        if (interstitialAd != null) {
            interstitialAd.load();
            notifyPreloaded();
        }
        return false;
    }

    @Override
    protected final Map<String, String> loadUnitIdMap() {
        return AdManager.placementNameMap;
    }

    @Override
    protected final boolean isReady() {
        // The wrapper is asked about readiness only on the main thread; other threads read the
        // base's available flag.
        if (isMainThread()) {
            return interstitialAd != null && interstitialAd.isAdReady();
        } else {
            return available;
        }
    }

    @Override
    public final void loadAd() {
        if (this.loading) {
            return;
        }

        if (isReady()) {
            notifyLoaded();
            return;
        }
        super.loadAd();

        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        if (interstitialAd == null) {
            // The wrapper is built with AppContext.currentActivity, not the adapter's context, and
            // bound to the unit id present when it is created; later calls reuse it.
            interstitialAd = new ATInterstitialWrapper(AppContext.currentActivity, unitId);
        }
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public final void onInterstitialAdLoaded() {
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.cuout();
                notifyLoaded();
            }

            @Override
            public final void onInterstitialAdLoadFailed(AdError adError) {
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{}, "")).append(adError.getMessage());
                DebugLog.cuout();
                // A failure is passed on only when its error code differs from one fixed code from
                // StringDecoder; an error with that code leaves the base without a failed
                // notification.
                if (!TextUtils.equals(adError.getCode(), StringDecoder.decode(new byte[]{}, ""))) {
                    notifyFailed();
                }
            }

            @Override
            public final void onInterstitialAdClicked(AdEventInfo adEventInfo) {
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{}, ""))
                        .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                DebugLog.cuout();
                // NetworkNames turns the firm id into a network name. These setters run before
                // notifyClicked so the click is attributed to the network that served it.
                setAdName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                setSdkUnitId(adEventInfo.getNetworkPlacementId());
                setEcpm(adEventInfo.getEcpm());
                notifyClicked();
            }

            // No action is taken when the ad is shown.
            @Override
            public final void onInterstitialAdShowed(AdError adError) {

            }

            @Override
            public final void onInterstitialAdClosed(AdEventInfo adEventInfo) {
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{}, ""))
                        .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()))
                        .append(StringDecoder.decode(new byte[]{}, ""))
                        .append(adEventInfo.getNetworkPlacementId());
                DebugLog.cuout();
                setAdName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                setSdkUnitId(adEventInfo.getNetworkPlacementId());
                setEcpm(adEventInfo.getEcpm());
                notifyClosed();
            }

            @Override
            public final void onInterstitialAdShowFailed(AdEventInfo adEventInfo) {
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{}, ""))
                        .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                DebugLog.cuout();
                setAdName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                setSdkUnitId(adEventInfo.getNetworkPlacementId());
                setEcpm(adEventInfo.getEcpm());
                // The show error is reported first, then a fresh load starts so the next show has
                // an ad to use.
                notifyError();
                interstitialAd.load();
                notifyPreloaded();
            }

            @Override
            public final void onInterstitialAdVideoStart(AdEventInfo adEventInfo) {
                // Video start and end only refresh the stored network details and send no
                // notification.
                setAdName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                setSdkUnitId(adEventInfo.getNetworkPlacementId());
                setEcpm(adEventInfo.getEcpm());
            }

            @Override
            public final void onInterstitialAdVideoEnd(AdEventInfo adEventInfo) {
                setAdName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                setSdkUnitId(adEventInfo.getNetworkPlacementId());
                setEcpm(adEventInfo.getEcpm());
            }
        });

        // The load is skipped when the wrapper already holds a ready ad. This can happen when the
        // isReady check above read the available flag off the main thread.
        if (!interstitialAd.isAdReady()) {
            interstitialAd.load();
            notifyPreloaded();
        }
    }
}
