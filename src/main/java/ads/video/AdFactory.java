package ads.video;

import android.app.Activity;

/**
 * Builds the rewarded video of each network; set through VideoAdLoader.setAdFactory.
 */
public abstract class AdFactory {

    /** @return the video ad for this network id, or null when the network is not supported */
    public abstract VideoAd createAd(Activity activity, int networkId, String adUnitId);
}
