/*
 * Base class for a single ad placement's load cycle. startLoad clears the previous run, marks the
 * unit pending, arms an 8-second timeout and tells the listener it started. A subclass ends the
 * run by calling finish on success or fail on error, and reports a display through markLoaded or
 * onLoaded. The flags pending, loaded, finished, dispatched and closed, together with finishTime,
 * drive isExpired and tryLoad, which decide whether a cached unit reloads. The timeout runs on one
 * static handler shared by every unit.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * 广告单元
 */
public abstract class AdUnit<T extends AdHolder> {
    protected final String placementId;
    protected boolean autoReload = true;

    protected boolean autoShow = true;

    protected boolean adNative;

    /**
     * Set once the shown callback has gone out for the current load; startLoad clears it, and
     * tryLoad reloads while it is set.
     */
    protected boolean dispatched;

    /**
     * 上次加载结束的时间
     */
    protected long finishTime = Long.MAX_VALUE;

    protected boolean highPriority = false;

    /**
     * 当前的广告链是否已经加载完毕
     */
    private boolean loaded;

    /**
     * 即便缓存命中，也需要重新加载的标记。
     */
    boolean forceReload = false;
    /**
     * 广告的状态监听器
     */
    protected AdListener2 listener;
    /**
     * Posted by startLoad and removed by finish, fail and recycle; if it runs before the load has
     * set loaded, it fails the unit with code -1234.
     */
    private Runnable timeoutTask;
    protected int sortOrder = 1;
    private String displayName;
    private String label;
    private double price = 0;
    /**
     * Defaults to 30 minutes in milliseconds; AdManager.bindView overwrites it with the request's
     * expireTime.
     */
    private long expireDuration = 30 * 60 * 1000;
    /**
     * When set, a closed unit counts as expired, so the next tryLoad reloads it.
     */
    protected boolean reloadable;
    /**
     * 最后一次加载开始的时间
     */
    private long loadStartTime;
    /**
     * True from startLoad until setLoadedState(true).
     */
    protected boolean pending;
    /**
     * True after a successful run; fail leaves it false, which is what isFailed checks.
     */
    protected boolean finished;
    /**
     * Set through setPreloadOnLoad; when true, the first shown callback starts the next load
     * straight away.
     */
    private boolean autoLoad;
    protected Activity activity;
    protected String unitId;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    private static final Handler handler = new Handler();
    protected boolean closed;
    protected Context mContext;
    private final String key;

    public AdUnit(Context context, String placementId) {
        this.mContext = context;
        this.placementId = placementId;
        // loadConfig runs from the base constructor, before subclass fields are initialised; a
        // null map leaves unitId null, so hasUnitId returns false.
        Map<String, String> map = loadConfig();
        if (map != null)
            unitId = map.get(placementId);
        else
            unitId = null;

        key = placementId;
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    fail(-1234, "");
                }
            }
        };
        displayName = getName();
        label = unitId;
    }

    protected abstract Map<String, String> loadConfig();

    public abstract String getName();

    public void startLoad(AdListener2 listener) {
        forceReload = false;
        // recycle nulls the context and activity along with the listener and closed, so both are
        // saved and restored around it.
        Context savedContext = mContext;
        Activity savedActivity = activity;

        recycle();

        this.mContext = savedContext;
        this.activity = savedActivity;
        this.listener = listener;
        this.pending = true;
        this.loadStartTime = System.currentTimeMillis();
        dispatched = false;
        loaded = false;
        finished = false;
        // Long.MAX_VALUE marks a run that has not ended; isExpired then never finds it too old.
        finishTime = Long.MAX_VALUE;
        if (timeoutTask != null) {
            // The task fires 8000 ms from now and fails the unit only if nothing has set loaded by
            // then.
            handler.postDelayed(timeoutTask, 8000);
        }

        // The start callback fires synchronously, so the listener already sees the unit as
        // pending.
        if (this.listener != null) {
            this.listener.onAdStarted(this);
        }
    }

    public String toString() {
        return key != null ? key : super.toString();
    }

    protected final void fail(int code, String msg) {
        // Codes -1234 and -12345 skip the error log; -1234 is the code the timeout task passes.
        if (code != -1234 && code != -12345) {
            String loadTimeEventName = getName() + "_error_loadtime";
            AdManager.markStart();
            String errorDetail = String.valueOf(code);
            // The detail is the code alone, or code, dash and message when msg is non-empty; code
            // 3 with msg "m" logs key#3-m.
            if (!TextUtils.isEmpty(msg))
                errorDetail = errorDetail + "-" + msg;

            String errorTag = getName() + "_error";
            String errorMessage = key + "#" + errorDetail;
            AdManager.markEnd();
            Log.e(AdUnit.class.getSimpleName(), errorTag + ":" + errorMessage);
        }
        // Every failure records finishTime and sets loaded with finished false, which is the state
        // isFailed reports.
        finishTime = System.currentTimeMillis();
        setLoadedState(true);
        finished = false;
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (listener != null) {
            listener.onAdFailed(this);
        }
    }


    /**
     * Marks a successful run: loaded and finished are set, pending is cleared through
     * setLoadedState, the timeout is cancelled, and then onAdFinished fires.
     */
    protected final void finish() {
        String loadTimeEventName = getName() + "_finish_loadtime";
        AdManager.markStart();
        finishTime = System.currentTimeMillis();
        setLoadedState(true);
        finished = true;
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (listener != null) {
            listener.onAdFinished(this);
        }
    }

    /**
     * Sends the shown callback once per load, with dispatched guarding repeats until startLoad
     * clears it; preloadFlag is cleared on every call, repeats included. A null shownUnit means
     * this unit. With autoLoad the next load starts at once, using the same listener.
     */
    protected final void onLoaded(AdUnit shownUnit) {
        AdManager.preloadFlag = false;
        boolean wasDispatched = dispatched;
        dispatched = true;
        if (!wasDispatched) {
            if (listener != null) {
                listener.onAdShown(shownUnit != null ? shownUnit : this);
            }
            if (autoLoad) {
                startLoad(listener);
            }
        }
    }

    protected final void markLoaded() {
        onLoaded(null);
    }


    /**
     * Expired when forced, when a recorded finishTime lies after now, when more than
     * expireDuration has passed since finishTime, or when reloadable and closed. For example,
     * finishTime 1000, expireDuration 1800000 and now 1801001 give 1800001 > 1800000, so the unit
     * is expired.
     */
    public boolean isExpired(long currentTimeMillis) {
        if (forceReload) {
            return true;
        }
        if (finishTime != Long.MAX_VALUE && currentTimeMillis < finishTime) {
            return true;
        }
        return currentTimeMillis - finishTime > expireDuration || (reloadable && closed);
    }


    public void setClosed(boolean closed) {
        // onAdClosed fires whenever the unit was not closed before, even when the new value is
        // false; a second setClosed(true) stays silent.
        if (!this.closed && listener != null) {
            listener.onAdClosed(this);
        }
        this.closed = closed;
    }


    /**
     * Setting loaded clears pending; clearing loaded leaves pending as it is.
     */
    public final void setLoadedState(boolean loaded) {
        this.loaded = loaded;
        if (this.loaded) {
            this.pending = false;
        }
    }

    public final boolean isPending() {
        return pending;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isFailed() {
        // A run that ended without success; this is false while a load is still running.
        return loaded && !finished;
    }


    /**
     * Restarts only when the last load was dispatched, failed or expired; otherwise the
     * current load is kept. Returns whether a load started, reusing the current listener.
     */
    public final boolean tryLoad() {
        // A cached unit that is still loading (not dispatched, not failed, finishTime at
        // MAX_VALUE) returns false here and keeps its listener.
        if (!dispatched && !isFailed() && !isExpired(System.currentTimeMillis())) {
            return false;
        }
        startLoad(listener);
        return true;
    }


    /**
     * Load flags and finishTime survive, so isExpired still sees the last run.
     */
    public void recycle() {
        closed = false;
        listener = null;
        mContext = null;
        activity = null;
        if (timeoutTask != null)
            handler.removeCallbacks(timeoutTask);
    }

    public final void setExpireDuration(long expireDuration) {
        this.expireDuration = expireDuration;
    }

    public final void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setDisplayName(String name) {
        displayName = name;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public final void setReloadable(boolean reloadable) {
        this.reloadable = reloadable;
    }

    public final void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }

    public final void setPreloadOnLoad(boolean preloadOnLoad) {
        this.autoLoad = preloadOnLoad;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final void setNative(boolean adNative) {
        this.adNative = adNative;

    }

    public final boolean isNative() {
        return adNative;
    }


    public final boolean isClosed() {
        return closed;
    }

    public void setAutoReload(boolean autoReload) {
        this.autoReload = autoReload;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * MultiAdUnit uses this to skip children that have no configured unit id.
     */
    public final boolean hasUnitId() {
        return !TextUtils.isEmpty(unitId);
    }

    public final String getUnitId() {
        return unitId;
    }

    public final String getPlacementId() {
        return placementId;
    }

    /**
     * Does nothing by default; MultiAdUnit overrides it to pass the holder on to its shown child.
     */
    public void attachHolder(T holder) {
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final double getPrice() {
        return price;
    }
}
