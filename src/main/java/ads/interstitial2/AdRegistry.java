/*
 * Keeps one MultiInterstitialAd per placement id in a static map and, from the first lookup on,
 * runs a main-looper timer that every 20 minutes (1200000 ms) has CleanupTask call reloadIfStale
 * on each registered ad. init must store the Context before the first getOrCreate, since each new
 * ad is built with it. recycle detaches listeners, empties the map and stops the timer.
 */
package ads.interstitial2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告注册表：每个 placementId 对应一个 InterstitialAd2 实例，并定时让已加载的广告检查是否过期需要重新加载。
 */
public final class AdRegistry {
    static Map<String, InterstitialAd2> registry = new HashMap<>();

    private AdRegistry() {}
    private static Context mContext;
    private static AdRegistry instance = new AdRegistry();

    public static AdRegistry getInstance() {
        return instance;
    }
    public static void init(Context context){
        mContext = context;
    }
    /**
     * Returns the cached ad for the id, or builds, caches and returns a new one.
     */
    public  final InterstitialAd2 getOrCreate(String placementId) {
        InterstitialAd2 ad;
        if (registry.containsKey(placementId)) {
            ad = registry.get(placementId);
        } else {
            ad = new MultiInterstitialAd(mContext,placementId);
            registry.put(placementId, ad);
        }

        // 启动定时器，确保只启动一次
        if (cleanupHandler == null) {
            cleanupHandler = new Handler(Looper.getMainLooper());
            cleanupTask = new CleanupTask(this);
            cleanupHandler.postDelayed(cleanupTask, 1200000L);
        }


        return ad;
    }



     Handler cleanupHandler = null;
     Runnable cleanupTask = null;

    public  final void recycle() {
        for (String key : registry.keySet()) {
            InterstitialAd2 ad = registry.get(key);
            if (ad != null) {
                ad.listener = null;
            }
        }
        registry.clear();
        if (cleanupTask != null) {
            cleanupHandler.removeCallbacks(cleanupTask);
        }
        cleanupHandler = null;
        cleanupTask = null;
    }
}
