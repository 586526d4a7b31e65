/*
 * Public entry point for video ads by unit id. Its static settings (enabled, default order, swap
 * flag, per-unit configs, factory, global listener) are read when a unit's VideoAdPool is first
 * built, so they must be set before the first VideoAdLoader for that unit, and init must run first
 * so the shared cache exists. Each instance wraps the cached pool for its unit and forwards load,
 * show, canShow and recycle to it. setListener filters the pool's events so each reaches the
 * caller at most once.
 */
package ads.video;

import android.app.Activity;

import ads.limit.AdSourceSettings;
import ads.limit.DebugLog;

import java.util.Map;

/**
 * 视频广告统一封装类
 */
public final class VideoAdLoader {
    public static boolean enabled = true;
    /**
     * Used for any unit without an entry in unitConfigs; VideoAdPool needs one of the two to be
     * non-null.
     */
    public static int[] defaultLoadOrder;
    public static boolean swapEnabled;
    public static Map<String, AdSourceSettings> unitConfigs;
    private VideoAdCache cache;
    private VideoAd ad;
    private VideoAdListener listener;
    private CallbackFlags flags;

    public static VideoAdListener globalListener;

    public static void setGlobalListener(VideoAdListener listener) {
        globalListener = listener;
    }

    /**
     * A null order leaves the previous default in place.
     */
    public static void init(Activity activity, int[] defaultLoadOrder) {
        VideoAdCache.init(activity);
        if (defaultLoadOrder != null) {
            VideoAdLoader.defaultLoadOrder = defaultLoadOrder;
            // swapEnabled is logged with its current value, so it must be set before init for the
            // log to match.
            DebugLog.logAdNetworks("video", defaultLoadOrder, swapEnabled);
        }
    }

    public static void setAdFactory(AdFactory factory) {
        MultiVideoAd.adFactory = factory;
    }

    /**
     * If disabled, or if init has not run, ad stays null and every method here does nothing, with
     * canShow returning false.
     */
    public VideoAdLoader(String unitId) {
        if (!enabled) {
            return;
        }
        cache = VideoAdCache.getInstance();
        if (cache != null) {
            ad = cache.getOrCreateAd(unitId);
        }
    }

    public final void load() {
        if (ad == null) {
            return;
        }
        ad.load();
    }

    /**
     * Each call resets the flags and adds a new wrapper to the ad; all wrappers read this
     * instance's current flags and listener fields, so events go only to the latest listener. An
     * event already forwarded is dropped until setListener is called again, for example a second
     * onLoaded after a reload. The pool clears its listeners on close, which removes the wrapper,
     * so a listener must be set again after each close.
     */
    public final void setListener(final VideoAdListener listener) {
        if (ad == null) {
            return;
        }

        if (this.listener != null) {
            this.listener = null;
        }

        if (flags != null) {
            flags = null;
        }
        flags = new CallbackFlags();
        this.listener = listener;

        ad.addListener(new VideoAdListener() {
            @Override
            public void onLoadStart(VideoAd video) {
                if (flags == null || VideoAdLoader.this.listener == null) return;
                if (flags.sentLoadStart) return;
                flags.sentLoadStart = true;
                VideoAdLoader.this.listener.onLoadStart(video);
            }

            @Override
            public void onLoaded(VideoAd video) {
                if (flags == null || VideoAdLoader.this.listener == null) return;
                if (flags.sentLoaded) return;
                flags.sentLoaded = true;
                VideoAdLoader.this.listener.onLoaded(video);
            }

            @Override
            public void onLoadFailed(VideoAd video, int code, String message) {
                if (flags == null || VideoAdLoader.this.listener == null) return;
                if (flags.sentLoadFailed) return;
                flags.sentLoadFailed = true;
                VideoAdLoader.this.listener.onLoadFailed(video, code, message);
            }

            @Override
            public void onOpened(VideoAd video) {
                if (flags == null || VideoAdLoader.this.listener == null) return;
                if (flags.sentOpened) return;
                flags.sentOpened = true;
                VideoAdLoader.this.listener.onOpened(video);
            }

            @Override
            public void onRewarded(VideoAd video) {
                if (flags == null || VideoAdLoader.this.listener == null) return;
                if (flags.sentRewarded) return;
                flags.sentRewarded = true;
                VideoAdLoader.this.listener.onRewarded(video);
            }

            @Override
            public void onClicked(VideoAd video) {
                if (flags == null || VideoAdLoader.this.listener == null) return;
                if (flags.sentClicked) return;
                flags.sentClicked = true;
                VideoAdLoader.this.listener.onClicked(video);
            }

            @Override
            public void onClosed(VideoAd video) {
                if (flags == null || VideoAdLoader.this.listener == null) return;
                if (flags.sentClosed) return;
                flags.sentClosed = true;
                VideoAdLoader.this.listener.onClosed(video);
            }
        });
    }

    /**
     * Shows only when canShow passes, which also keeps a null ad from being used.
     */
    public final void show() {
        if (canShow()) {
            ad.show();
        }
    }

    public final boolean canShow() {
        return ad != null && ad.canShow();
    }

    public final void recycle() {
        if (ad != null) {
            ad.recycle();
        }
    }
}
