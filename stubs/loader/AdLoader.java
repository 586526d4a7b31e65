// Stand-in for the TopOn/AnyThink banner loader: one per placement; a load with a placement id
// (and mediation.AdStats.failLoads false) makes a BannerAd, stores it in manager.AdManager and
// reports on the main looper; otherwise it reports AdLoadCallback.onError.
package loader;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import api.AdError;
import bannerad.BannerAd;
import cache.CacheEntry;
import cache.CacheStore;
import manager.AdManager;
import mediation.StandInLoad;
import model.AdResponse;
import model.TrackingInfo;

public class AdLoader {
    private static final Map<String, AdLoader> LOADERS = new HashMap<String, AdLoader>();

    private final StandInLoad loads = new StandInLoad();
    private final Context appContext;
    private final String placementId;

    private AdLoader(Context context, String placementId) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.placementId = placementId;
    }

    public static synchronized AdLoader getInstance(Context context, String placementId) {
        String key = placementId == null ? "" : placementId;
        AdLoader loader = LOADERS.get(key);
        if (loader == null) {
            loader = new AdLoader(context, key);
            LOADERS.put(key, loader);
        }
        return loader;
    }

    /**
     * The second argument is the view the banner is for (unused by the stand-in). A call while a
     * load is in flight is dropped; the pending load answers it.
     */
    public void load(final Context context, View bannerView, final boolean refreshing, final AdLoadCallback callback) {
        loads.load(placementId, new StandInLoad.Result() {
            @Override
            public void loaded() {
                String requestId = UUID.randomUUID().toString();
                TrackingInfo trackingInfo = new TrackingInfo(placementId, requestId);
                BannerAd ad = new BannerAd(context, trackingInfo);
                AdManager.getInstance().putAdResponse(placementId, new AdResponse(ad, requestId));
                callback.onLoaded(ad);
                callback.onSuccess(refreshing);
            }

            @Override
            public void failed(AdError error) {
                callback.onError(refreshing, error);
            }
        });
    }

    /** Refresh runs only when the placement's cache entry asks for auto refresh. */
    public boolean isRefreshStopped() {
        CacheEntry entry = CacheStore.getInstance(appContext).getEntry(placementId);
        return entry == null || entry.getAutoRefresh() != 1;
    }

    /** A shown response is handed out once: it leaves the AdManager cache. */
    public void markShown(AdResponse adResponse) {
        AdManager.getInstance().removeAdResponse(placementId, adResponse);
    }

    /** Called back by the banner view on every load error: the loader may load again. */
    public void onLoadFailed() {
        loads.allowLoad();
    }
}
