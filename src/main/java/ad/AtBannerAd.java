/*
 * Loads a banner through the ATBannerViewWrapper mediation SDK and records which network served
 * it. The constructor derives the banner size from the screen width. startLoad creates the wrapper
 * on the current activity and registers a listener whose load, show and refresh callbacks copy
 * network name, placement and eCPM into the unit; then it starts loading. attachHolder adds the
 * wrapper's view to the holder at the computed pixel size, and recycle cleans up the wrapper.
 */
package ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.ATBannerViewWrapper;

import ads2.AdListener2;

import app.banner.BannerAdListener;

import app.ads2.AdInitializer;

import app.bridge.AppContext;

import ads.limit.DebugLog;

import adconfig.NetworkNames;

import strings.StringDecoder;

import api.AdError;
import api.AdEventInfo;

import java.util.Map;

public final class AtBannerAd extends BaseBannerAd {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private ATBannerViewWrapper bannerView;
    /**
     * These defaults are replaced in the constructor.
     */
    private int screenWidth  = 320;
    private int bannerHeight = 50;

    public AtBannerAd(Context context, String placementId) {
        super(context, placementId);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The height keeps the 320:50 ratio, so it is the width divided by 6.4. For a 1080 px wide
        // screen, 1080 / 6.4 = 168.75, which truncates to 168 px.
        bannerHeight = (int) (screenWidth / 6.4F);
    }

    @Override
    protected final Map<String, String> loadConfig() {
        return AdInitializer.topOnUnitIds;
    }

    @Override
    public final String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public final void startLoad(AdListener2 onLoadedListener) {
        super.startLoad(onLoadedListener);
        // The wrapper is bound to whatever activity AppContext.currentActivity holds at load time.
        bannerView = new ATBannerViewWrapper(AppContext.currentActivity);
        bannerView.setUnitId(unitId);
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public final void onAdLoaded(AdEventInfo adEventInfo) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{}, ""))
                        .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                DebugLog.trace();
                // The serving network's name, placement id and eCPM come from the event.
                // markLoaded then reports success, where the Google banner uses finish instead.
                setDisplayName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                setLabel(adEventInfo.getNetworkPlacementId());
                setPrice(adEventInfo.getEcpm().doubleValue());
                markLoaded();
            }

            @Override
            public final void onAdFailedToLoad(AdError adError) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{}, "")).append(adError.getMessage());
                DebugLog.trace();
                // Failures are always reported with code 0 and the SDK's message.
                fail(0, adError.getMessage());
            }

            @Override
            public final void onAdClicked(AdEventInfo adEventInfo) {
            }

            @Override
            public final void onAdShown(AdEventInfo adEventInfo) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{}, "")).append(adEventInfo.getNetworkPlacementId())
                        .append(StringDecoder.decode(new byte[]{}, ""))
                        .append(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                DebugLog.trace();
                // Showing updates the recorded details again but does not mark the unit loaded a
                // second time.
                setDisplayName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                setLabel(adEventInfo.getNetworkPlacementId());
                setPrice(adEventInfo.getEcpm().doubleValue());
            }

            @Override
            public final void onAdFailedToShow(AdError adError) {
            }

            @Override
            public final void onAdClosed() {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(getName())
                        .append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.trace();
                // Closing the banner ends the unit through finish.
                finish();
            }

            @Override
            public final void onAdRefreshed(AdEventInfo adEventInfo) {
                // A refresh may be served by a different network, so the recorded details are
                // overwritten each time.
                setDisplayName(NetworkNames.getNetworkName(adEventInfo.getNetworkFirmId()));
                setLabel(adEventInfo.getNetworkPlacementId());
                setPrice(adEventInfo.getEcpm().doubleValue());
            }
        });
        bannerView.loadAd();
    }

    @Override
    public final void attachHolder(AdViewHolder viewHolder) {
        if (bannerView == null) {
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
            // This clears the inner banner view's earlier parent so it can be added here.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView.getView());
            }
            // Width and height are in pixels, taken from the constructor's screen-width
            // calculation.
            viewHolder.bannerContainer.addView(bannerView.getView(), screenWidth, bannerHeight);
        }
        viewHolder.onBound();
    }

    @Override
    public final void recycle() {
        super.recycle();
        if (null != bannerView) {
            // clean releases the wrapper; the field is not cleared afterwards.
            bannerView.clean();
        }
    }
}
