/*
 * Callbacks through which a banner view reports load, show, click, close and refresh results and
 * failures.
 */
package app.banner;

import api.AdError;
import api.AdEventInfo;

public interface BannerAdListener {
    void onAdLoaded(AdEventInfo adInfo);

    void onAdFailedToLoad(AdError error);

    void onAdShown(AdEventInfo adInfo);

    void onAdFailedToShow(AdError error);

    void onAdClicked(AdEventInfo adInfo);

    void onAdClosed();

    void onAdRefreshed(AdEventInfo adInfo);
}
