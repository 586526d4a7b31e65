/*
 * Loads a Google Mobile Ads banner for a placement and moves the loaded view into a holder.
 * loadConfig supplies this network's map of unit ids. startLoad builds an AdView with a size
 * picked from the placement id, routes its listener to the superclass hooks finish, fail and
 * onLoaded, and requests an ad. attachHolder moves the AdView into the holder's banner container,
 * and recycle destroys it.
 */
package ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adconfig.AdConfigHolder;

import ads2.AdListener2;

import strings.StringDecoder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Map;

public class AdmobBanner extends BaseBannerAd {

    /**
     * A new AdView is created on each startLoad; while the field is null, attachHolder returns
     * without touching the holder.
     */
    private AdView adView;

    public AdmobBanner(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected Map<String, String> loadConfig() {
        return AdConfigHolder.settings.admobUnitIds;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final void startLoad(AdListener2 onLoadedListener) {
        super.startLoad(onLoadedListener);

        adView = new AdView(mContext);

        // The banner size is chosen by the placement this unit serves
        AdSize adSize;
        // Two placement ids are matched; any other placement falls back to the same 320x50 size as
        // the first.
        if (placementId.equals(StringDecoder.decode(new byte[]{}, ""))) {
            adSize = new AdSize(320, 50);
        } else if (placementId.equals(StringDecoder.decode(new byte[]{}, ""))) {
            adSize = new AdSize(300, 250);
        } else {
            adSize = new AdSize(320, 50);
        }
        adView.setAdSize(adSize);
        adView.setAdUnitId(unitId);
        AdListener listener = new AdListener() {

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                // A successful load is reported to the superclass through finish.
                finish();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // The SDK error code is passed through together with a message looked up in the
                // table below.
                fail(errorCode, getErrorString(errorCode));
            }

            @Override
            public final void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public final void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public final void onAdImpression() {
                super.onAdImpression();
                // onLoaded is called on the impression, not on the load, and with a null argument.
                onLoaded(null);
            }
        };
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public final void attachHolder(AdViewHolder viewHolder) {
        if (adView == null) {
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
        // An Android view can have only one parent, so the AdView is detached from any earlier
        // container before addView; adding a view that still has a parent throws
        // IllegalStateException. The container is emptied first so this banner is its only child.
        if (viewHolder.bannerContainer != null) {
            if (viewHolder.bannerContainer.getChildCount() > 0) {
                viewHolder.bannerContainer.removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            viewHolder.bannerContainer.addView(adView);
        }
        // Both flags were set true above, so onBound reveals the ad view.
        viewHolder.onBound();
    }

    @Override
    public final void recycle() {
        super.recycle();
        if (adView != null) {
            // The field keeps its reference after destroy.
            adView.destroy();
        }
    }

    private static final String[] errorMessages = {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "")
    };

    /**
     * Codes 0 to 3 index the table; a negative code, or 4 and above, gets the fallback message.
     */
    private static String getErrorString(int code) {
        return (code >= 0 && code < errorMessages.length) ? errorMessages[code]: StringDecoder.decode(new byte[]{}, "");
    }

}
