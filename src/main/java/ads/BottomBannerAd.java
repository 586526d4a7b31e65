/*
 * Keeps an inflated banner view pinned to the bottom of a given RelativeLayout and binds a fresh
 * ad request to it each time the screen resumes. The constructor attaches the view at once,
 * onResume attaches it again if onDestroy had removed it and sets the visible flag, and onDestroy
 * detaches it and clears the flag that isVisible reports.
 */
package ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ads2.AdManager;

import strings.StringDecoder;

import com.velrara.games.merge.dogs.R;

public final class BottomBannerAd {
    private RelativeLayout container;
    private boolean visible = false;
    private View bannerView = null;
    private AdManager adManager = null;

    /**
     * Adds the view at full width and its own height, aligned to the bottom of the layout. Null
     * views and views that already have a parent are skipped, so repeated calls never add the
     * banner twice.
     */
    private static void attachView(RelativeLayout relativeLayout, View view) {
        if (view != null && view.getParent() == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(view, layoutParams);
        }
    }

    public BottomBannerAd(Activity activity, RelativeLayout relativeLayout) {
        this.container = relativeLayout;
        this.bannerView = LayoutInflater.from(activity).inflate(R.layout.dogs_ad_bottom_layout, null);
        attachView(relativeLayout, this.bannerView);
        this.adManager = new AdManager();
    }

    public final void onResume() {
        attachView(this.container, this.bannerView);
        // Each resume makes a new request and binds it to the same banner view.
        this.adManager.newRequest(StringDecoder.decode(new byte[]{}, "")).bind(this.bannerView);
        this.visible = true;
    }

    public final void onDestroy() {
        this.visible = false;
        if (this.bannerView != null && this.bannerView.getParent() != null) {
            ((ViewGroup) this.bannerView.getParent()).removeView(this.bannerView);
        }
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
