/*
 * Holds the global ad configuration in static fields and binds views to ad units. A caller runs
 * init once and sets the factory. Then, on the UI thread, it takes the shared request from
 * newRequest, sets its ad id and calls bind, which reaches bindView. bindView reuses or creates an
 * AdHolder per view, pushes the request's options into the cached AdUnit, starts or re-listens to
 * its load, and registers the holder with the visibility checker. Holders report events back
 * through the notify methods, which forward them to the instance and global listeners.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import ads.limit.AdSourceSettings;
import ads.limit.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告调度管理
 */
public final class AdManager {
    public static boolean debugFlag;

    public interface Marker {

    }

    private static Marker instance;

    public static void markStart() {
    }

    public static void markEnd() {
    }

    /**
     * native广告应用的广告序列ID
     */
    public static int[] nativeNetworkIds;
    /**
     * banner和插页广告应用的广告序列ID
     */
    public static int[] bannerNetworkIds;
    public static boolean nativeShuffle;
    public static boolean bannerShuffle;
    /**
     * Per-placement settings keyed by placement id; MultiAdUnit prefers these over the global id
     * arrays and shuffle flags.
     */
    public static Map<String, AdSourceSettings> nativeConfigs;
    public static Map<String, AdSourceSettings> bannerConfigs;
    private AdEventListener instanceListener;
    /**
     * UI持有的广告view对应的代理
     */
    private final Map<View, AdHolder> viewHolders = new HashMap<View, AdHolder>();
    /**
     * 每个adunit的实体
     */
    private AdUnitCache cache;

    /**
     * One request object per manager, reset by every newRequest call, so it must be bound before
     * the next newRequest overwrites it.
     */
    private final AdRequest2 request;
    /**
     * Starts true and is cleared whenever AdUnit.onLoaded runs.
     */
    public static boolean preloadFlag = true;
    public static AdFactory adFactory;
    private static AdEventListener globalListener;

    /**
     * Links the request back to this manager so AdRequest2.bind can reach bindView; the cache is
     * still null here if AdUnitCache.init has not run.
     */
    public AdManager() {
        request = new AdRequest2();
        request.manager = this;
        cache = AdUnitCache.getInstance();
    }

    /**
     * A null array leaves the previous ids in place; a given array is stored by reference and
     * resets its shuffle flag to false. The AdUnitCache.init call here must happen before any
     * bindView.
     */
    public static void init(Context context, final int[] nativeAdSource, final int[] bannerAdSource) {
        if (nativeAdSource != null) {
            nativeNetworkIds = nativeAdSource;
            nativeShuffle = false;
            DebugLog.logAdNetworks("native", nativeAdSource, false);
        }
        if (bannerAdSource != null) {
            bannerNetworkIds = bannerAdSource;
            bannerShuffle = false;
            DebugLog.logAdNetworks("banner", bannerAdSource, false);
        }
        AdUnitCache.init(context);
    }

    public static void setFactory(AdFactory factory) {
        adFactory = factory;
    }

    public static void setGlobalListener(AdEventListener eventListener) {
        globalListener = eventListener;
    }

    public final AdRequest2 newRequest(String adId) {
        // Throws IllegalAccessError when called off the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalAccessError("only use in UI thread!");
        }
        request.reset();
        request.setAdId(adId);
        // reset leaves nativeRequest untouched, so it is cleared here on its own.
        request.clearNativeRequest();
        return request;
    }

    public final void bindView(View view, AdRequest2 adRequest) {
        String adId = adRequest.getAdId();
        int version = adRequest.getVersion();
        long expireTime = adRequest.getExpireTime();
        boolean attachOnLoad = adRequest.isAttachOnLoad();
        boolean autoRefresh = adRequest.isAutoRefresh();
        boolean showOnLoad = adRequest.isShowOnLoad();
        boolean allowReload = adRequest.isAllowReload();
        boolean allowAutoShow = adRequest.isAllowAutoShow();
        int adChoicesPlacement = adRequest.getAdChoicesPlacement();
        boolean highPriority = adRequest.isHighPriority();
        boolean nativeRequest = adRequest.isNativeRequest();
        Activity activity = adRequest.getActivity();
        AdHolder holder = viewHolders.get(view);

        // A holder is replaced when the view has none or when its ad id or version differs; the
        // old one is recycled so its late callbacks no longer notify this manager.
        if (holder == null || !TextUtils.equals(holder.getAdId(), adId) || holder.getVersion() != version) {
            if (holder != null) {
                holder.recycle();
            }
            // adFactory must have been set through setFactory before the first bind that needs a
            // holder.
            holder = adFactory.createHolder(this, view, adRequest.isNativeRequest());
        }
        // Records the ad id, version and other options on the holder so the next bind of this view
        // can compare against them.
        holder.copyFrom(adRequest);
        holder.unit = null;

        // Covers a manager built before init; the lookup stays null if init never ran.
        if (cache == null) {
            cache = AdUnitCache.getInstance();
        }

        // A repeated id and version return the same unit, and getUnit may already restart it
        // through tryLoad.
        AdUnit adUnit = cache.getUnit(adId, version, adRequest);
        adUnit.setExpireDuration(expireTime);
        adUnit.setReloadable(autoRefresh);
        adUnit.setPreloadOnLoad(showOnLoad);
        adUnit.setAutoReload(allowReload);
        adUnit.setAutoShow(allowAutoShow);
        adUnit.setSortOrder(adChoicesPlacement);
        adUnit.setHighPriority(highPriority);
        adUnit.setNative(nativeRequest);
        adUnit.setActivity(activity);

        holder.unit = adUnit;
        // A unit that is already loading or finished only gets this holder as its listener; any
        // other state starts a new load, which calls onAdStarted on the holder at once.
        if (adUnit.isPending() || adUnit.isFinished()) {
            adUnit.setListener(holder);
        } else {
            adUnit.startLoad(holder);
        }

        // With attachOnLoad the holder is attached now, in addition to the attach that
        // onAdFinished or onAdFailed does later.
        if (attachOnLoad) {
            adUnit.attachHolder(holder);
        }
        viewHolders.put(view, holder);
        // The checker marks the unit closed once it has finished and this view is shown.
        ViewVisibilityChecker.getInstance().add(holder);
    }

    /**
     * MultiAdUnit passes each child's start up with the child itself, so the global listener sees
     * the children but not the wrapper.
     */
    public final void notifyRequested(AdUnit adUnit) {
        if (instanceListener != null) {
            instanceListener.onAdRequested(adUnit);
        }
        if (globalListener != null && !(adUnit instanceof MultiAdUnit)) {
            globalListener.onAdRequested(adUnit);
        }
    }

    /**
     * The global listener gets the child that actually finished rather than the MultiAdUnit
     * wrapper.
     */
    public final void notifyOpened(AdUnit adUnit) {
        if (instanceListener != null) {
            instanceListener.onAdOpened(adUnit);
        }
        if (globalListener != null) {
            AdUnit reportedUnit = adUnit;
            if (reportedUnit instanceof MultiAdUnit) {
                reportedUnit = ((MultiAdUnit) adUnit).getShownChild();
            }
            globalListener.onAdOpened(reportedUnit);
        }
    }

    /**
     * Reached from AdHolder.onAdFailed; unlike the opened and clicked events, the wrapper unit is
     * passed on unchanged.
     */
    public final void notifyLoaded(AdUnit adUnit) {
        if (instanceListener != null) {
            instanceListener.onAdLoaded(adUnit);
        }
        if (globalListener != null) {
            globalListener.onAdLoaded(adUnit);
        }
    }

    /**
     * Reached from AdHolder.onAdShown and reported to both listeners as onAdRefreshed.
     */
    public final void notifyReady(AdUnit adUnit) {
        if (instanceListener != null) {
            instanceListener.onAdRefreshed(adUnit);
        }
        if (globalListener != null) {
            globalListener.onAdRefreshed(adUnit);
        }
    }

    public final void notifyClicked(AdUnit adUnit) {
        if (instanceListener != null) {
            instanceListener.onAdClicked(adUnit);
        }
        if (globalListener != null) {
            AdUnit reportedUnit = adUnit;
            if (reportedUnit instanceof MultiAdUnit) {
                reportedUnit = ((MultiAdUnit) adUnit).getShownChild();
            }
            globalListener.onAdClicked(reportedUnit);
        }
    }

    /**
     * Static, so only the global listener hears dismissals; the instance listener is not told.
     */
    public static void notifyDismissed(AdUnit adUnit) {
        if (globalListener != null) {
            AdUnit reportedUnit = adUnit;
            if (reportedUnit instanceof MultiAdUnit) {
                reportedUnit = ((MultiAdUnit) adUnit).getShownChild();
            }
            globalListener.onAdDismissed(reportedUnit);
        }
    }

}
