// Stand-in for the IronSource SDK's banner listener (the two callbacks the project overrides).
package listeners;

import errors.AdError;

public interface NativeAdListener {

    void onAdLoaded();

    void onAdFailedToLoad(AdError error);
}
