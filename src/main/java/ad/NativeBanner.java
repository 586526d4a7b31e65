/*
 * Loads a banner-sized view through InterstitialManager and shows it in a holder. startLoad
 * creates the view on the current activity and starts loading. Load success and failure are posted
 * through mainHandler, so finish and fail run on that handler's thread. attachHolder moves the
 * view into the holder's banner container, and recycle destroys the view and clears the field.
 */
package ad;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import ads2.AdHolder;
import ads2.AdListener2;
import ads2.AdUnit;

import ad.mediation.AdSize2;
import ad.mediation.HostActivity;
import ad.mediation.InterstitialManager;

import app.ads2.AdInitializer;

import app.bridge.AppContext;

import ads.limit.DebugLog;

import strings.StringDecoder;

import errors.AdError;

import listeners.NativeAdListener;

import java.util.Map;

public final class NativeBanner extends AdUnit {

    /**
     * Null before startLoad and after recycle; attachHolder returns early while it is null.
     */
    private HostActivity nativeAd;

    @Override
    public final void attachHolder(AdHolder holder) {
        // The class extends the raw AdUnit, so the holder is cast here. A holder of any other type
        // throws ClassCastException, even when no ad is loaded.
        AdViewHolder viewHolder = (AdViewHolder) holder;
        if (nativeAd == null) {
            return;
        }
        viewHolder.contentReady = true;
        viewHolder.layoutReady = true;
        if (viewHolder.loadingView != null) {
            viewHolder.loadingView.setVisibility(View.GONE);
        }
        if (viewHolder.bannerContainer != null) {
            viewHolder.bannerContainer.setVisibility(View.VISIBLE);
        }
        if (viewHolder.bannerContainer != null) {
            if (viewHolder.bannerContainer.getChildCount() > 0) {
                viewHolder.bannerContainer.removeAllViews();
            }
            if (nativeAd.getParent() != null) {
                ((ViewGroup) nativeAd.getParent()).removeView(nativeAd);
            }
            viewHolder.bannerContainer.addView(nativeAd);
        }
        viewHolder.onBound();
    }

    public NativeBanner(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected final Map<String, String> loadConfig() {
        return AdInitializer.ironSourceUnitIds;
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final void startLoad(AdListener2 onLoadedListener) {
        super.startLoad(onLoadedListener);
        nativeAd = InterstitialManager.getInstance().createView(AppContext.currentActivity, AdSize2.BANNER);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public final void onAdLoaded() {
                // The SDK callback may arrive off the handler's thread; posting moves finish onto
                // mainHandler's looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        finish();
                    }
                });
            }

            @Override
            public final void onAdFailedToLoad(final AdError error) {
                DebugLog.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getErrorMessage());
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The SDK error code picks a message; codes outside 0 to 3 get the
                        // fallback.
                        fail(error.getErrorCode(), getErrorString(error.getErrorCode()));
                    }
                });
            }
        });
        InterstitialManager.getInstance().load(nativeAd, "");
    }

    @Override
    public final void recycle() {
        super.recycle();
        if (nativeAd != null) {
            InterstitialManager.getInstance().destroy(nativeAd);
            // With the field cleared, a later attachHolder does nothing until the next startLoad.
            nativeAd = null;
        }
    }

    /**
     * A Handler created without arguments binds to the Looper of the thread that creates it and
     * throws if that thread has none. It is created when this class is initialized, so that must
     * happen on a thread with a looper.
     */
    public static final Handler mainHandler = new Handler();
    static final String[] errorMessages = {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "")
    };

    static String getErrorString(int code) {
        return (code >= 0 && code < errorMessages.length) ? errorMessages[code]: StringDecoder.decode(new byte[]{}, "");
    }
}
