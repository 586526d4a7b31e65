/*
 * Wraps a MaxInterstitialAd for one placement and turns its callbacks into the base class's notify
 * calls. The constructor builds the listener and the MAX ad on AppContext.currentActivity, so that
 * activity must be set before construction; no request starts until loadAd. Once a shown ad is
 * hidden, the next one is requested at once, so one instance keeps cycling through load, show and
 * close. show() either displays a ready ad or starts a load and returns false.
 */
package app.ads;

import android.content.Context;

import app.ads2.AdManager;

import app.bridge.AppContext;

import ads.limit.DebugLog;

import strings.StringDecoder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.Map;

public final class InterstitialAd2 extends ads.interstitial2.InterstitialAd2 {
    private String TAG = StringDecoder.decode(new byte[]{}, "");

    private MaxInterstitialAd interstitialAd = null;

    private MaxAdListener adListener = null;

    public InterstitialAd2(Context context, String placementId) {
        super(context, placementId);
        // The listener is built before interstitialAd so it can be attached right after the MAX
        // object is created.
        this.adListener = new MaxAdListener() {

            @Override
            public final void onAdClicked(MaxAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
                InterstitialAd2.this.notifyClicked();
            }

            @Override
            public final void onAdLoaded(MaxAd ad) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getAdUnitId());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getNetworkName());
                DebugLog.flush();
                InterstitialAd2.this.notifyLoaded();
            }

            // The failure reaches the base class through notifyFailed without the errorCode; the
            // code only goes into the builder.
            @Override
            public final void onAdLoadFailed(String adUnitId, int errorCode) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(errorCode);
                DebugLog.flush();
                InterstitialAd2.this.notifyFailed();
            }

            // Display sends no notification; the closed notification comes later from onAdHidden.
            @Override
            public final void onAdDisplayed(MaxAd ad) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getAdUnitId());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getNetworkName());
                DebugLog.flush();
            }

            @Override
            public final void onAdHidden(MaxAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                DebugLog.flush();
                // notifyClosed comes before loadAd, so the close is reported first and the next
                // interstitial is fetched straight away.
                InterstitialAd2.this.notifyClosed();
                InterstitialAd2.this.loadAd();
            }

            // Display failures send no notification and start no reload.
            @Override
            public final void onAdDisplayFailed(MaxAd ad, int errorCode) {}
        };
        this.interstitialAd = new MaxInterstitialAd(this.unitId, AppContext.currentActivity);
        this.interstitialAd.setListener(this.adListener);
    }

    @Override
    protected final boolean show() {
        // When nothing is ready, this starts a load and returns false, so the caller has to try
        // again later.
        if (isReady()) {
            this.interstitialAd.showAd();
            return true;
        }
        loadAd();
        return false;
    }

    @Override
    protected final Map<String, String> loadUnitIdMap() {
        return AdManager.placementIdMap;
    }

    @Override
    protected final boolean isReady() {
        // On the main thread this asks the MAX object directly; on any other thread it reads the
        // base class's available flag.
        return isMainThread() ? ((this.interstitialAd != null && this.interstitialAd.isReady())) : this.available;
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final void loadAd() {
        // If a load is already running, nothing new starts. If an ad is ready, it is reported as
        // loaded again without a request. Otherwise the base class, notifyPreloaded and then MAX
        // are invoked.
        if (this.loading) {
            StringDecoder.decode(new byte[]{}, "");
            DebugLog.flush();
        } else if (isReady()) {
            StringDecoder.decode(new byte[]{}, "");
            DebugLog.flush();
            notifyLoaded();
        } else {
            // The base loadAd and notifyPreloaded run before the MAX request, so they happen
            // before any MAX callback can arrive.
            super.loadAd();
            notifyPreloaded();
            this.interstitialAd.loadAd();
        }
    }
}
