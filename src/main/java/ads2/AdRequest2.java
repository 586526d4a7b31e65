/*
 * Carries the options of one ad request: the ad id and version that key the cached unit, plus
 * expiry, reload, show and priority flags. Each AdManager hands out one reset instance, and bind
 * passes it to that manager's bindView. AdHolder extends this class so that copyFrom can record
 * what a view was last bound with.
 */
package ads2;

import android.app.Activity;
import android.view.View;

public class AdRequest2 {
    private long expireTime;
    private boolean autoRefresh;
    private boolean showOnLoad;
    private String adId;
    private boolean highPriority;
    private int version;
    private boolean allowAutoShow;
    private boolean allowReload;
    private boolean attachOnLoad;
    private int adChoicesPlacement;
    private boolean nativeRequest = false;

    private Activity activity = null;

    AdManager manager;

    /**
     * The constructor leaves expireTime at 0 and autoRefresh at false; they only get their request
     * defaults once reset runs.
     */
    public AdRequest2() {
        attachOnLoad = true;
        allowReload = true;
        allowAutoShow = true;
        adChoicesPlacement = 5;
    }

    public final AdRequest2 setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    /**
     * Restores the per-request defaults, with expireTime 1800000 ms, which is 30 minutes;
     * nativeRequest and activity keep their values.
     */
    public final void reset() {
        adId = null;
        version = 0;
        expireTime = 1800000;
        attachOnLoad = true;
        showOnLoad = false;
        autoRefresh = true;
        allowReload = true;
        allowAutoShow = true;
        adChoicesPlacement = 5;
        highPriority = false;
    }

    /**
     * Copying onto itself returns at once. attachOnLoad, adChoicesPlacement and activity are not
     * copied, so the target keeps its own values for those.
     */
    public final void copyFrom(AdRequest2 adRequest2) {
        if (adRequest2 == this) {
            return;
        }
        adId = adRequest2.adId;
        version = adRequest2.version;
        expireTime = adRequest2.expireTime;
        autoRefresh = adRequest2.autoRefresh;
        showOnLoad = adRequest2.showOnLoad;
        allowReload = adRequest2.allowReload;
        allowAutoShow = adRequest2.allowAutoShow;
        highPriority = adRequest2.highPriority;
        nativeRequest = adRequest2.nativeRequest;
    }

    public final boolean isAllowAutoShow() {
        return allowAutoShow;
    }

    public final int getVersion() {
        return version;
    }

    public final String getAdId() {
        return adId;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final boolean isAttachOnLoad() {
        return attachOnLoad;
    }

    public final boolean isAutoRefresh() {
        return autoRefresh;
    }

    public final boolean isAllowReload() {
        return allowReload;
    }

    public final boolean isShowOnLoad() {
        return showOnLoad;
    }

    public final int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public final void bind(View view) {
        // Uses the manager assigned in AdManager's constructor, the one that handed this request
        // out through newRequest.
        this.manager.bindView(view, this);
    }

    public final boolean isHighPriority() {
        return highPriority;
    }

    public final boolean isNativeRequest() {
        return nativeRequest;
    }

    public final void clearNativeRequest() {
        nativeRequest = false;
    }


    public final Activity getActivity() {
        return activity;
    }
}
