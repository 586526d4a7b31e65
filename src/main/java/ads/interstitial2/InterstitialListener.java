/*
 * Callbacks a source uses to report load, preload, failure, close, click and error events;
 * onFailed carries no ad.
 */
package ads.interstitial2;

public  interface InterstitialListener {
    void onLoaded(InterstitialAd2 adData);
    void onPreloaded(InterstitialAd2 adData);
    void onFailed();
    void onClosed(InterstitialAd2 ad);

    void  onClicked(InterstitialAd2 ad);
    void  onError(InterstitialAd2 ad);
}
