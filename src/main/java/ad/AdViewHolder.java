/*
 * Holds the views of one ad slot and switches it between a loading state and a shown state.
 * initView looks up each child view by id, shows the loading view and hides the ad view. A banner
 * unit later sets contentReady and layoutReady, places its banner in bannerContainer and calls
 * onBound. onBound reveals the ad only when both flags are set, then clears them.
 */
package ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ads2.AdHolder;
import ads2.AdManager;

import com.velrara.games.merge.dogs.R;

public final class AdViewHolder extends AdHolder {

    private AdManager callback;

    public View loadingView;

    public View mAdView;

    public ViewGroup bannerContainer;

    public TextView appNameView;

    public TextView appDescriptionView;

    public ImageView iconView;

    public ImageView adLogoView;

    public RatingBar ratingBar;

    public TextView ctaView;

    public ViewGroup choicesContainer;

    public UnifiedAdView admobUnifiedView;

    /**
     * Both flags start true, so an onBound before any unit attaches already reveals the ad view.
     */
    public boolean contentReady = true;

    public boolean layoutReady = true;

    public AdViewHolder(AdManager callback, View view, boolean adNative) {
        super(callback, view, adNative);
    }

    @Override
    public final void initView() {
        loadingView = findViewById(R.id.ad_loading_view);
        mAdView = findViewById(R.id.ad_view);
        bannerContainer = (ViewGroup) findViewById(R.id.ad_banner_view);
        appNameView = (TextView) findViewById(R.id.ad_app_name_tv);
        appDescriptionView = (TextView) findViewById(R.id.ad_app_description_tv);
        iconView = (ImageView) findViewById(R.id.ad_icon_iv);
        adLogoView = (ImageView) findViewById(R.id.ad_advertising_iv);
        ratingBar = (RatingBar) findViewById(R.id.ad_ratingbar);
        ctaView = (TextView) findViewById(R.id.ad_cat_btn_tv);
        // An id missing from the layout gives null, so each view is null-checked before use.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (mAdView != null) {
            mAdView.setVisibility(View.INVISIBLE);
        }
        choicesContainer = (ViewGroup) findViewById(R.id.ad_choices_container);
        // If the ad view itself is a UnifiedAdView it is used directly; otherwise a separate view
        // is looked up by id, and that may be null.
        if (mAdView instanceof UnifiedAdView) {
            admobUnifiedView = (UnifiedAdView) mAdView;
        }   else    {
            admobUnifiedView = (UnifiedAdView) findViewById(R.id.ad_admob_unified_adview);
        }
    }

    @Override
    public final void onBound() {
        super.onBound();
        // If either flag is false, the loading view is shown again and the ad view hidden with
        // INVISIBLE, so it keeps its place in the layout.
        if (contentReady && layoutReady) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
            // Clearing both flags makes the next onBound fall back to the loading state unless
            // another attachHolder sets them first.
            contentReady = false;
            layoutReady = false;
            if (callback != null) callback.notifyClicked(unit);

        }   else    {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (mAdView != null) {
                mAdView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void recycle() {
        super.recycle();
    }
}
