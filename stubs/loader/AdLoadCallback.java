// Stand-in for the TopOn/AnyThink banner internals: the callback AdLoader.load reports to.
package loader;

import api.AdError;
import bannerad.BannerAd;

public interface AdLoadCallback {
    void onSuccess(boolean refreshing);

    void onError(boolean refreshing, AdError error);

    void onLoaded(BannerAd bannerAd);

    void onClicked(BannerAd bannerAd);
}
