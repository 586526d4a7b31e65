/*
 * Adapts BannerView for the banner units: a unit-id setter, a getView that returns the banner
 * itself, and a recycle step. Like any view removal, recycle belongs on the UI thread.
 */
package com.anythink;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.banner.BannerView;

/**
 * TopOn banner view as the banner units use it: a BannerView with unit-id and view accessors and
 * a release that also takes it off the screen.
 */
public class ATBannerViewWrapper extends BannerView {

    public ATBannerViewWrapper(Activity activity) {
        super(activity);
    }

    public void setUnitId(String unitId) {
        setPlacementId(unitId);
    }

    public View getView() {
        return this;
    }

    /** Destroys the current banner and detaches this view from its parent. */
    public void recycle() {
        clean();
        // The instanceof test is also false for a null parent, so recycle is harmless on a view
        // that was never added to a layout.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
