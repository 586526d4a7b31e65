// Stand-in for the TopOn/AnyThink SDK's ad cache: the latest loaded response per placement.
package manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import bannerad.BannerAd;
import model.AdResponse;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final Map<String, AdResponse> responses = new HashMap<String, AdResponse>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized AdResponse getAdResponse(Context context, String placementId) {
        return responses.get(placementId == null ? "" : placementId);
    }

    /** Used by loader.AdLoader: a new response replaces the previous one of the placement. */
    public synchronized void putAdResponse(String placementId, AdResponse response) {
        responses.put(placementId == null ? "" : placementId, response);
    }

    /** Used by loader.AdLoader: removes the response only if it is still the cached one. */
    public synchronized void removeAdResponse(String placementId, AdResponse response) {
        String key = placementId == null ? "" : placementId;
        if (responses.get(key) == response) {
            responses.remove(key);
        }
    }

    public void onAdShown(Context context, BannerAd ad, String cacheKey) {
    }
}
