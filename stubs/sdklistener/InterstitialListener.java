// Stand-in for the IronSource SDK's interstitial listener.
package sdklistener;

import errors.AdError;

public interface InterstitialListener {

    void onAdLoaded();

    void onAdLoadFailed(AdError error);

    void onAdOpened();

    void onAdClosed();

    void onAdShowFailed();

    void onAdFailed(AdError error);

    void onInterstitialAdClicked();
}
