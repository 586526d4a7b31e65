/*
 * Aggregates one child ad per network id of a unit and keeps up to two of them loading or holding
 * an ad, so a show can use whichever child is ready. The id list comes from the unit's entry in
 * VideoAdLoader.unitConfigs, or else the defaults, and children are made by
 * MultiVideoAd.adFactory. The pool listens to the children it loads or shows and re-raises their
 * events as its own. Failures and closes schedule another load, a 60-second timer reloads as well,
 * and loading starts in the constructor.
 */
package ads.video;

import android.app.Activity;

import ads.limit.AdSourceSettings;
import ads.limit.AdUtils;
import com.ads.ArraySwapUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频广告平台
 */
public final class VideoAdPool extends VideoAd implements VideoAdListener {

    private int[] loadOrder = null;
    private VideoAd[] pool; // 需使用平台类
    private boolean swapEnabled = false;
    private Timer refreshTimer = null;

    @Override
    public final String getName() {
        return "multi";
    }

    @Override
    public final String getUnitId() {
        return "";
    }

    /* 构造视频广告平台 */
    public VideoAdPool(Activity activity, String unitId) {
        // Requires MultiVideoAd.adFactory and a non-null order; null factory results stay as null
        // slots that every loop skips. The pool's own unitId is empty, since getUnitId returns "".
        super(activity, unitId);

        /* 设置多个平台的名称 */
        updatePlatform("multi");

        if (VideoAdLoader.unitConfigs != null && VideoAdLoader.unitConfigs.get(unitId) != null) {
            AdSourceSettings settings = VideoAdLoader.unitConfigs.get(unitId);
            loadOrder = settings.adNetworkIds;
            swapEnabled = settings.swapEnabled;
        } else {
            loadOrder = VideoAdLoader.defaultLoadOrder;
            swapEnabled = VideoAdLoader.swapEnabled;
        }

        /* 根据加载的顺序创建多个pool存储*/
        pool = new VideoAd[loadOrder.length];
        for (int i = 0; i < loadOrder.length; i++) {
            int id = loadOrder[i];
            VideoAd ad = MultiVideoAd.adFactory.createAd(activity, id, unitId);
            if (ad != null) {
                ad.initConfig();//要初始化广告频控
            }
            pool[i] = ad;
        }
        // load() does not read this object's frequencyCap, so it can run before initConfig().
        load(); // 读取广告（每个平台要采用对应的读取方法）
        scheduleRefresh(); // 设置定时器
        initConfig(); // 初始化配置
    }

    /* 60秒后重新读取，并再次设置定时器 */
    private void scheduleRefresh() {
        // Cancels any previous timer, then fires once after 60 s; the timer thread only posts to
        // uiHandler, so load() and the next scheduling run on the handler's thread.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancel();
                VideoAd.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        load();
                        scheduleRefresh();
                    }
                });
            }
        }, 60 * 1000);
    }

    /*读取某个广告，此处读取时限制每次2个*/
    @Override
    public final void load() {
        // super.load() marks the pool loading and arms its 10-second timeout. Without network,
        // failure is posted instead of sent at once. Otherwise children are walked in pool order
        // and the walk stops once two are counted as loading or holding an ad.
        super.load();

        /* 网络可用则正常读取，不可用则设置读取失败 */
        if (!AdUtils.isNetworkAvailable(activity)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadFailed(0, "");
                }
            });
            return;
        }
        /* 读取广告：循环获取每个平台的广告（pool[i]广告对象） */
        int maxLoading = 2;
        int numLoading = 0;
        for (int i = 0; i < pool.length && numLoading < maxLoading; i++) {
            VideoAd ad = pool[i];
            if (ad == null || !ad.isAvailable()) {
                continue;
            }

            // A child that is loading, or finished with a showable or shown ad, is counted and
            // left as is, unless it is loaded and its lastFailTime is more than 1,800,000 ms old,
            // in which case it falls through to a reload.
            if (ad.loading || (ad.finished && (ad.loaded && ad.canShow() || ad.shown))) {
                // 正在读取或已有广告：只计数，读取成功超过30分钟的才重新读取
                if (!ad.loaded || System.currentTimeMillis() - ad.lastFailTime <= 1800 * 1000) {
                    numLoading++;
                    // A load in flight reports to this pool too (a close clears the child's listeners).
                    ad.addListener(this);
                    continue;
                }
            } else if (ad.finished && (!ad.loaded || !ad.canShow())
                    && System.currentTimeMillis() - ad.lastFailTime < 1000 * 10) {//读取已结束但没有可展示的广告，且距上次失败不到10秒
                // Failed less than 10 s ago: skipped without being counted, so a later child may
                // load instead; a failure 4 s ago is skipped, one 12 s ago is reloaded.
                continue;
            }

            /* 对读取满足要求的广告，重新读取广告位置 */
            numLoading++;
            // Dropping the child's last listener and timeout first, and turning off its auto
            // reload, leaves this pool in charge of the child's next cycle.
            ad.recycle();
            ad.disableAutoReload();
            ad.addListener(this);
            ad.load();
        }
    }

    /*展示广告*/
    @Override
    public final void show() {

        // Shows the first child in pool order that finished with an ad, is available and can show.
        // After a show, with swapping on, the pool array goes through ArraySwapUtil.swapElements;
        // loadOrder is not touched, so pool indexes no longer follow it.
        boolean shownAd = false;
        for (int i = 0; i < pool.length; i++) {
            VideoAd ad = pool[i];
            if (ad == null) {
                continue;
            }
            if (!ad.finished || !ad.loaded) {
                continue;
            }
            if (!ad.isAvailable()) {
                continue;
            }
            if (ad.canShow()) {
                shownAd = true;
                ad.addListener(this);
                ad.show();
                break;
            }
        }
        if (shownAd && swapEnabled) {
            ArraySwapUtil.swapElements(pool);
        }
    }

    /*能否展示广告*/
    @Override
    public final boolean canShow() {
        // Same selection as show, without showing; true as soon as one child qualifies.
        for (int i = 0; i < pool.length; i++) {
            VideoAd ad = pool[i];
            if (ad == null || !ad.finished || !ad.loaded) {
                continue;
            }
            if (!ad.isAvailable()) {
                continue;
            }
            if (ad.canShow()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoadStart(VideoAd video) {

    }

    /**
     * Only the first child success during a pool load is reported: notifyLoaded sets loading
     * false, so later successes stay silent until the next load.
     */
    @Override
    public void onLoaded(VideoAd video) {
        if (loading) {
            notifyLoaded();
        }
    }

    /**
     * Any failure posts a fresh load. Failure is reported only when every counted child has
     * failed: with three children, one loading and two failed gives 3 counted and 2 failures, so
     * nothing is sent; once all three fail, 3 equals 3 and it is. With no counted child, 0 equals
     * 0 also reports failure.
     */
    @Override
    public void onLoadFailed(VideoAd video, int code, String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });

        // 所有计入的平台都读取失败时，通知读取失败
        int numLoading = 0;
        int failures = 0;
        for (int i = 0; i < pool.length; i++) {
            VideoAd ad = pool[i];
            if (ad == null) {
                continue;
            }
            if (ad.loading || ad.finished && (ad.loaded || ad.shown)) {
                numLoading++;
            } else if (ad.finished && !ad.loaded) {
                numLoading++;
                failures++;
            }
        }
        if (numLoading == failures) {
            notifyLoadFailed(code, message);
        }
    }

    @Override
    public void onOpened(VideoAd video) {
        notifyOpened();
    }

    @Override
    public void onRewarded(VideoAd video) {
        notifyRewarded();
    }

    @Override
    public void onClicked(VideoAd video) {
        notifyClicked();
    }

    /**
     * 关闭广告时重新读取，再通知关闭
     */
    @Override
    public void onClosed(VideoAd video) {
        // Besides the posted load, notifyClosed calls load() directly because the pool keeps its
        // own auto reload on, so a close loads at once and again when the post runs; notifyClosed
        // also clears the pool's listeners.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
        notifyClosed();
    }

    /* 回收 */
    @Override
    public final void recycle() {
        // Removes the pool's last listener and cancels its timeout, then recycles every child; the
        // refresh timer keeps running.
        super.recycle();

        for (int i = 0; i < pool.length; i++) {
            VideoAd ad = pool[i];
            if (ad != null) {
                ad.recycle();
            }
        }
    }
}
