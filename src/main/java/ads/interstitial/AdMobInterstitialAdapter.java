/*
 * Adapts a Google Mobile Ads InterstitialAd to the InterstitialAd2 base. loadAd creates the SDK
 * object once, attaches a listener and starts a request, and the listener forwards load, failure,
 * click and close events to the base through its notify methods. show displays a loaded ad or, if
 * none is loaded, starts another request. Closing an ad also requests the next one, so after the
 * first load a request is usually kept going. Readiness comes from the SDK object on the main
 * thread and from the base's available flag on other threads.
 */
package ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ads.interstitial2.InterstitialAd2;
import ads.limit.DebugLog;
import adconfig.AdConfigHolder;
import strings.StringDecoder;

import java.util.Map;

public class AdMobInterstitialAdapter extends InterstitialAd2 {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created lazily in loadAd and kept for the adapter's life. It stays null until a load passes
     * the unit-id check, and until then show and isReady report not ready.
     */
    private InterstitialAd interstitialAd = null;

    public AdMobInterstitialAdapter(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final void recycle() {
        super.recycle();
    }

    @Override
    protected final boolean show() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        // The ad is not shown here, but if no request is running one is started so a later show
        // can succeed, and the base is told a preload began; the call still returns false.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            interstitialAd.loadAd(builder.build());
            notifyPreloaded();
        }
        return false;
    }

    @Override
    protected Map<String, String> loadUnitIdMap() {
        return AdConfigHolder.PlatformKeys.admobUnitIds;
    }

    @Override
    protected final boolean isReady() {
        // The SDK object's state is read only on the main thread; other threads get the base's
        // cached available flag instead.
        if (isMainThread()) {
            return interstitialAd != null && interstitialAd.isLoaded();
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

        // The unit id is bound only when the object is first made, so later calls reuse that
        // object and its id.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(mContext);
            interstitialAd.setAdUnitId(unitId);
        }
        // The listener is replaced on every call that gets this far, so only the latest one
        // receives events.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                super.onAdLoaded();
                notifyLoaded();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                super.onAdFailedToLoad(errorCode);
                notifyFailed();
            }

            @Override
            public final void onAdOpened() {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                super.onAdOpened();
            }

            @Override
            public final void onAdLeftApplication() {
                super.onAdLeftApplication();
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                super.onAdClicked();
                notifyClicked();
            }

            @Override
            public final void onAdClosed() {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.cuout();
                notifyClosed();
                // The next ad is requested right after a close so one can be loaded before the
                // next show.
                AdRequest.Builder builder = new AdRequest.Builder();
                interstitialAd.loadAd(builder.build());
                notifyPreloaded();
            }

            // Left empty because clicks reach the base through onAdLeftApplication instead.
            @Override
            public final void onAdClicked() {

            }
        });
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            interstitialAd.loadAd(builder.build());
            notifyPreloaded();
        }
    }

}
