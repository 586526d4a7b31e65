/*
 * Base class for one video ad slot: load state lives in the loading, loaded, finished and shown
 * flags, and subclasses report results through the notify methods, which update those flags and
 * pass each event to the listener list. All notify methods except notifyLoadFailed also inform
 * VideoAdLoader.globalListener when the slot is not named "multi". load() arms a timeout on a
 * shared Handler that turns a load not finished within getTimeoutMillis() into notifyLoadFailed.
 * Every dispatch loop calls only the last listener in the list. After a close, listeners are
 * cleared and the slot reloads itself unless disableAutoReload was called.
 */
package ads.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.limit.AdFrequencyCap;
import ads.limit.DebugLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class VideoAd {
    /**
     * Both handlers are created when the class is initialized and bound to that thread's Looper,
     * so timeouts and uiHandler posts run on that thread.
     */
    private static final Handler timeoutHandler = new Handler();
    public static final Handler uiHandler = new Handler();
    /**
     * Kept in insertion order; addListener drops duplicates, and the dispatch loops deliver only
     * to the final element.
     */
    private List<VideoAdListener> listeners = new LinkedList<>();//设置监听回调(子）
    private String TAG = "VideoData";
    private boolean autoReload = true;//关闭广告后是否自动重新读取
    private String cacheKey; //video广告单元id
    private double ecpm = 0; //ecpm
    public Activity activity; //上下文
    /**
     * Set by notifyLoadFailed; VideoAdPool reads it to skip a child for 10 seconds after a failure
     * and to decide when to reload loaded children.
     */
    long lastFailTime = 0; //最后失败的时间
    public boolean loading;//标记当前平台广告位是否正在加载
    public boolean loaded; //标记广告位是否load成功
    public AdFrequencyCap frequencyCap; // 广告的限制配置
    /**
     * Reset by load and notifyClosed; VideoAdPool only shows children with finished and loaded
     * both true.
     */
    public boolean finished = false; // 当前广告的加载是否已经完成（成功或失败）
    public boolean shown; //当前广告位是否已经展示该广告
    public String defaultUnitId; //平台默认的广告单元id
    public String unitId; //实际请求的广告单元id
    public String adUnitId; //对外从VideoData设置的单元id
    private String platform; //当前视频广告的平台名称
    /**
     * Lets the global click report fire once per successful load; notifyLoaded resets it.
     */
    boolean clickReported = false;
    private Runnable timeoutTask;

    /* 构造函数 */
    public VideoAd(Activity activity, String adUnitId) {
        // getUnitId() and getName() run here before subclass fields are set, so overrides must
        // return values that do not rely on them. The timeout task is built only if
        // getTimeoutMillis() is positive at this point; when it fires it reports failure with code
        // 0 unless finished was set in time.
        this.activity = activity;
        this.adUnitId = adUnitId;
        unitId = getUnitId();
        defaultUnitId = unitId;
        if (getTimeoutMillis() > 0) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (!finished) {
                        notifyLoadFailed(0, "自定义读取超时");
                    }
                }
            };
        }
        platform = getName();
        cacheKey = unitId;
    }

    /* 初始化配置 */
    final void initConfig() {
        // Replaces frequencyCap with the cap for this network name and the "video" type;
        // isAvailable calls this on every check.
        frequencyCap = AdFrequencyCap.of(activity, getName(), "video");//广告频控
    }

    /* 读取广告 */
    public void load() {
        // Resets all four state flags and arms the timeout; subclasses call this first and then
        // start their own request.
        loading = true;  //设置为正在读取广告位
        loaded = false; //广告位是否加载完毕（加载完毕才是成功，正在读取和失败都设置为false）
        finished = false; //广告位是否结束（成功或失败就算结束）
        shown = false; //广告位是否显示该广告（每次读取前都设置为false，每次显示后都要显示为true）
        if (getTimeoutMillis() > 0 && timeoutTask != null) {
            timeoutHandler.postDelayed(timeoutTask, getTimeoutMillis());
        }
        getName();
        new StringBuilder().append(getName()).append(":视频  开始读取");
        DebugLog.flush();
    }

    /* 添加监听回调 */
    public final void addListener(VideoAdListener listener) {
        if (!listeners.contains(listener)) { // 避免重复添加listener监听
            listeners.add(listener);
        }
        new StringBuilder().append(getName()).append("  -set listener--个数-   ").append(listeners.size());
        DebugLog.flush();
    }

    /* 回调通知 */
    public final void reportLoadStart() {
        // Forwards only to the global listener, and not for slots named "multi"; local listeners
        // are not called.
        if (!TextUtils.equals(getName(), "multi")) {
            if (VideoAdLoader.globalListener != null) {
                VideoAdLoader.globalListener.onLoadStart(this);
            }
        }
    }

    /**
     * Success state is set and the timeout cancelled before any listener runs, so listener code
     * already sees loaded true and loading false.
     */
    public final void notifyLoaded() {
        new StringBuilder().append(getName()).append("视频  读取成功");
        DebugLog.flush();
        finished = true;
        loaded = true;
        clickReported = false;
        loading = false;
        cancelTimeout();
        // Every element but the last is skipped: with listeners [A, B], only B.onLoaded runs. Each
        // notify method uses the same loop.
        Iterator<VideoAdListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            VideoAdListener next = iterator.next();
            if (iterator.hasNext()) continue;
            next.onLoaded(this);
        }
        if (!TextUtils.equals(getName(), "multi")) {
            if (VideoAdLoader.globalListener != null) {
                VideoAdLoader.globalListener.onLoaded(this);
            }
        }
    }

    /**
     * Records lastFailTime and cancels the timeout; unlike the other notify methods it never
     * reaches the global listener.
     */
    public final void notifyLoadFailed(int code, String message) {
        new StringBuilder().append(getName()).append("视频  读取失败").append(" ").append(message);
        DebugLog.flush();
        lastFailTime = System.currentTimeMillis();
        finished = true;
        loaded = false;
        loading = false;
        cancelTimeout();
        Iterator<VideoAdListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            VideoAdListener next = iterator.next();
            if (iterator.hasNext()) continue;
            next.onLoadFailed(this, code, message);
        }

    }

    /**
     * Clearing loaded makes any check that needs loaded fail until the next load succeeds.
     */
    public final void notifyOpened() {
        new StringBuilder().append(getName()).append("视频  展示广告");
        DebugLog.flush();
        shown = true;
        loaded = false; // 广告位数据已占用，展示后之后就不允许再展示
        Iterator<VideoAdListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            VideoAdListener next = iterator.next();
            if (iterator.hasNext()) continue;
            next.onOpened(this);
        }
        if (!TextUtils.equals(getName(), "multi")) {
            if (VideoAdLoader.globalListener != null) {
                VideoAdLoader.globalListener.onOpened(this);
            }
        }
    }

    public final void notifyRewarded() {
        // frequencyCap must already exist (initConfig), or this throws. The frequency cap counts a
        // show at reward time, not at open.
        frequencyCap.recordShow(activity);
        new StringBuilder().append(getName()).append("视频  奖励来了");
        DebugLog.flush();
        Iterator<VideoAdListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            VideoAdListener next = iterator.next();
            if (iterator.hasNext()) continue;
            next.onRewarded(this);
        }
        if (!TextUtils.equals(getName(), "multi")) {
            if (VideoAdLoader.globalListener != null) {
                VideoAdLoader.globalListener.onRewarded(this);
            }
        }
    }

    /**
     * 上报点击数据
     */
    public final void notifyClicked() {
        // The last local listener hears every click; the global listener hears only the first
        // after each successful load, guarded by clickReported.
        new StringBuilder().append(getName()).append("视频  点击广告");
        DebugLog.flush();
        Iterator<VideoAdListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            VideoAdListener next = iterator.next();
            if (iterator.hasNext()) continue;
            next.onClicked(this);
        }
        if (!TextUtils.equals(getName(), "multi")) {
            if (VideoAdLoader.globalListener != null && !clickReported) {
                clickReported = true;
                VideoAdLoader.globalListener.onClicked(this);
            }
        }
    }

    /**
     * The global listener is told before the local one here, the reverse of the other notify
     * methods. Listeners are cleared before the auto reload, so only listeners added again will
     * hear the new load's events.
     */
    public final void notifyClosed() {
        new StringBuilder().append(getName()).append("视频  关闭广告");
        DebugLog.flush();
        finished = false;
        shown = false; // 广告位的广告已被关闭
        loaded = false;
        loading = false;
        if (!TextUtils.equals(getName(), "multi")) {
            if (VideoAdLoader.globalListener != null) {
                VideoAdLoader.globalListener.onClosed(this);
            }
        }
        Iterator<VideoAdListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            VideoAdListener next = iterator.next();
            if (iterator.hasNext()) continue;
            next.onClosed(this);
        }
        clearListener();
        if (autoReload) {
            /* 自动加载广告 */
            load();
        }
    }

    /* 回收监听 */
    public void recycle() {
        // Cancels the timeout and removes only the last listener: with [A, B, C], only C is
        // removed. clearListener removes them all.
        cancelTimeout();
        Iterator<VideoAdListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            if (!iterator.hasNext()) {
                iterator.remove();
            }
        }
    }

    final void clearListener() {
        Iterator<VideoAdListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    /* 广告位上的广告是否可用 */
    public final boolean isAvailable() {
        // frequencyCap must be set by initConfig first. An empty unitId makes the ad unavailable even
        // when it is not capped.
        initConfig(); // the caps LimitConfigRunnable recycled are rebuilt with the game's limits
        if (frequencyCap.isCapped()) {
            return false;
        }
        return !TextUtils.isEmpty(unitId);
    }

    /* 读取超时时间（毫秒），不大于0时不设置超时 */
    public long getTimeoutMillis() {
        // Default 10-second timeout; an override returning 0 or less means no timeout, decided
        // once in the constructor.
        return 10000;
    }

    /* 获取当前平台名称 */
    public abstract String getName();

    /* 获取广告id */
    public abstract String getUnitId();

    /* 取消读取超时 */
    private void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
        }
    }

    /* 展示广告 */
    public abstract void show();

    /* 能否展示广告 */
    public abstract boolean canShow();

    /*视频各个平台的是否在主线程*/
    public boolean isMainThread() {
        boolean mainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        " 是否在主线程： ".concat(String.valueOf(mainThread));
        DebugLog.flush();
        return mainThread;
    }

    /*设置当前视频广告的平台名称*/
    public final void setPlatform(String platformName) {
        platform = platformName;
    }

    /*获取当前视频广告的平台名称*/
    public final String getPlatform() {
        return platform;
    }

    /**
     * Same field as getPlatform; setPlatform, setCurrentPlatformName and updatePlatform all write
     * it.
     */
    public final String getCurrentPlatformName() {
        return platform;
    }

    public final void setCurrentPlatformName(String name) {
        platform = name;
    }

    /**
     * Starts equal to unitId and changes only through this setter.
     */
    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final String getCacheKey() {
        return cacheKey;
    }

    /*获取ecpm*/
    public final double getEcpm() {
        return ecpm;
    }

    /*设置ecpm*/
    public final void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /*视频multi更新平台*/
    public final void updatePlatform(String platformName) {
        platform = platformName;
    }

    /* 禁止关闭广告后自动加载视频广告 */
    public final void disableAutoReload() {
        // The aggregating ads call this on each child they drive, so a child's close does not
        // start a reload of its own.
        autoReload = false;
    }
}
