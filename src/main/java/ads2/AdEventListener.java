/*
 * Callbacks that AdManager forwards for an ad unit's request, open, load, refresh, click and
 * dismiss events.
 */
package ads2;

public interface AdEventListener {
    void onAdRequested(AdUnit adUnit);

    void onAdOpened(AdUnit adUnit);

    void onAdLoaded(AdUnit adUnit);

    void onAdRefreshed(AdUnit adUnit);

    void onAdClicked(AdUnit adUnit);

    void onAdDismissed(AdUnit adUnit);
}
