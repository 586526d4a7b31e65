// Stand-in for the TopOn/AnyThink banner internals: hands a banner's click back to the load
// callback.
package loader;

import bannerad.BannerAd;

public class AdEventForwarder {
    private final AdLoadCallback callback;
    private final BannerAd ad;
    /** The refresh flag of the load that showed the banner (the callback's click path ignores it). */
    private final boolean refreshing;

    public AdEventForwarder(AdLoadCallback callback, BannerAd ad, boolean refreshing) {
        this.callback = callback;
        this.ad = ad;
        this.refreshing = refreshing;
    }

    /** Called by BannerAd when its view is clicked. */
    public void onClicked() {
        if (callback != null) {
            callback.onClicked(ad);
        }
    }
}
