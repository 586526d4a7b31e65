/*
 * Process-wide singleton holding one VideoAdPool per unit id, all built with the Activity given to
 * the first init call. getInstance returns null until init runs, and later init calls keep the
 * first Activity.
 */
package ads.video;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.HashMap;

/**
 * 视频广告的缓存池管理
 */
public final class VideoAdCache {

    @SuppressLint("StaticFieldLeak")
    private static VideoAdCache instance;
    private final HashMap<String, VideoAd> adsByUnit = new HashMap<>();//按单元id缓存的广告对象
    private final Activity activity;

    private VideoAdCache(Activity activity) {
        this.activity = activity;
    }

    public static void init(Activity activity) {
        if (instance == null) {
            instance = new VideoAdCache(activity);
        }
    }

    public static VideoAdCache getInstance() {
        return instance;
    }

    /**
     * Building a pool starts its load and refresh timer at once, so the first request for a unit
     * id begins loading.
     */
    public final VideoAd getOrCreateAd(String unitId) {
        VideoAd ad;
        if (adsByUnit.containsKey(unitId)) {
            ad = adsByUnit.get(unitId);
        } else {
            ad = new VideoAdPool(activity, unitId);
            adsByUnit.put(unitId, ad);
        }
        return ad;
    }
}
