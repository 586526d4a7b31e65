/*
 * Loads a MAX banner through a MaxAdView and puts it into a holder's container at full screen
 * width. The constructor fixes the pixel size from the display metrics. startLoad builds the view
 * on AppContext.currentActivity, attaches a listener and starts the request. The listener reports
 * success through finish() and failure through fail(). attachHolder only acts once startLoad has
 * created adView, so it must run after startLoad. Unit ids come from AdInitializer.maxUnitIds
 * through loadConfig.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ad.AdViewHolder;
import ad.BaseBannerAd;

import app.bridge.AppContext;

import app.ads2.AdInitializer;

import ads.limit.DebugLog;

import strings.StringDecoder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

import ads2.AdListener2;

import java.util.Map;

public final class BannerAd extends BaseBannerAd {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    private MaxAdView adView;

    /**
     * These 320 by 50 defaults are overwritten in the constructor body, so they only hold while
     * the object is being built.
     */
    private int adWidth = 320;

    private int adHeight = 50;

    public BannerAd(Context context, String placementId) {
        super(context, placementId);
        // Width is the whole display width in pixels. For example, 1080 px gives a height of 1080
        // / 6.4 = 168.75, which the int cast truncates to 168.
        this.adWidth = context.getResources().getDisplayMetrics().widthPixels;
        // keep the 320x50 banner aspect ratio at full screen width
        this.adHeight = (int) (this.adWidth / 6.4F);
    }

    @Override
    protected final Map<String, String> loadConfig() {
        // Returns the shared map object itself rather than a copy.
        return AdInitializer.maxUnitIds;
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final void startLoad(AdListener2 adListener) {
        // The base startLoad runs before the view is built; unitId, inherited from the base class,
        // selects the MAX ad unit below.
        super.startLoad(adListener);
        // Each call makes a new MaxAdView that replaces any earlier one. It is bound to whatever
        // activity AppContext.currentActivity holds at that moment.
        this.adView = new MaxAdView(this.unitId, AppContext.currentActivity);
        // Expand, collapse, hide and display-failure callbacks are empty; only the loaded and
        // load-failed callbacks change state.
        this.adView.setListener(new MaxAdViewAdListener() {
            @Override
            public final void onAdExpanded(MaxAd ad) {}

            @Override
            public final void onAdCollapsed(MaxAd ad) {}

            @Override
            public final void onAdClicked(MaxAd ad) {
                String tag = StringDecoder.decode(new byte[]{}, "");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(BannerAd.this.getName());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.flush();
            }

            @Override
            public final void onAdHidden(MaxAd ad) {}

            @Override
            public final void onAdDisplayFailed(MaxAd ad, int errorCode) {}

            @Override
            public final void onAdLoaded(MaxAd ad) {
                String tag = StringDecoder.decode(new byte[]{}, "");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(BannerAd.this.getName());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getAdUnitId());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getNetworkName());
                DebugLog.flush();
                // On success, control returns to the base class through finish(), after the flush.
                BannerAd.this.finish();
            }

            @Override
            public final void onAdLoadFailed(String adUnitId, int errorCode) {
                String tag = StringDecoder.decode(new byte[]{}, "");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(BannerAd.this.getName());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.flush();
                // Every load failure reaches the base class as code 0 with an empty message; the
                // MAX errorCode is not passed on.
                BannerAd.this.fail(0, "");
            }

            @Override
            public final void onAdDisplayed(MaxAd ad) {
                String tag = StringDecoder.decode(new byte[]{}, "");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(BannerAd.this.getName());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getAdUnitId());
                stringBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                stringBuilder.append(ad.getNetworkName());
                DebugLog.flush();
            }
        });
        // The request starts only after setListener, so the load callbacks reach the listener
        // above.
        this.adView.loadAd();
    }

    @Override
    public final void attachHolder(AdViewHolder holder) {
        // Before startLoad has built adView this does nothing: no holder flag changes and onBound
        // is not called.
        if (this.adView != null) {
            holder.contentReady = true;
            holder.layoutReady = true;
            if (holder.loadingView != null)
                holder.loadingView.setVisibility(View.GONE);
            if (holder.bannerContainer != null)
                holder.bannerContainer.setVisibility(View.VISIBLE);
            if (holder.bannerContainer != null) {
                // Clears any earlier content so the container holds only this ad view.
                if (holder.bannerContainer.getChildCount() > 0)
                    holder.bannerContainer.removeAllViews();
                // An Android view can have only one parent, so adView is detached from a previous
                // container; otherwise addView would throw IllegalStateException.
                if (this.adView.getParent() != null)
                    ((ViewGroup)this.adView.getParent()).removeView(this.adView);
                // Added with the size computed in the constructor, for example 1080 by 168 px.
                holder.bannerContainer.addView(this.adView, this.adWidth, this.adHeight);
            }
            // onBound runs after the ready flags are set, even when bannerContainer is null and
            // nothing was added.
            holder.onBound();
        }
    }

    @Override
    public final void recycle() {
        // Only the base cleanup runs; adView is not detached or cleared here.
        super.recycle();
    }
}
