// Stand-in for the AppLovin MAX SDK's banner view: an empty FrameLayout that "loads" when it has a unit id.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final StandInMaxUnit<MaxAdViewAdListener> unit;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.unit = new StandInMaxUnit<>(adUnitId);
    }

    public void setListener(MaxAdViewAdListener listener) {
        unit.listener = listener;
    }

    public void loadAd() {
        unit.load();
    }
}
