// Stand-in for the IronSource SDK's internal mediation interstitial listener (load failures only).
package fs;

import errors.AdError;

public interface InterstitialListener {

    void onInterstitialAdLoadFailed(AdError error);
}
