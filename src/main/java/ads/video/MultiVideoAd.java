/*
 * Loads a video ad as a waterfall: network ids in loadOrder are tried one at a time, and the first
 * child ad that loads becomes readyAd, which show() plays. This object listens to each child it
 * drives and re-raises the child's events as its own notifications, under the child's platform
 * name. loadCurrent picks the child at loadPos, creating it through the static adFactory when no
 * usable cached instance exists. handleFailure moves loadPos forward until the order runs out,
 * then reports failure. backupAd holds the child currently loading, and canShow promotes it to
 * readyAd once it can be shown.
 */
package ads.video;

import ads.limit.DebugLog;
import com.ads.ArraySwapUtil;

import java.util.Map;

/**
 * 多视频广告
 */
@Deprecated
public final class MultiVideoAd extends VideoAd implements VideoAdListener {

    /**
     * Network ids in try order; loadCurrent does nothing while this is null.
     */
    private int loadPos; // 当前加载到第几个
    /**
     * From the second request on, the order is swapped before each fresh pass when swapEnabled is
     * set.
     */
    private int requestCount; // 读取次数，用于是否需要置换平台加载顺序
    boolean swapEnabled;
    private int[] loadOrder; // 加载顺序
    private VideoAd readyAd; // 当前列表中读取成功的
    private VideoAd backupAd; // 当前正在读取的广告，用于读取备用

    private String TAG;
    public static AdFactory adFactory;

    /**
     * Child ads keyed by network id; only instances that passed isAvailable when created are
     * stored.
     */
    private Map<Integer, VideoAd> adsByNetworkId;


    /**
     * Overrides the base 10000 ms; the base constructor reads this to decide whether to build a
     * timeout task, so it must not depend on subclass fields.
     */
    @Override
    public final long getTimeoutMillis() {
        return 30000;
    }

    /**
     * Passes a null activity, so a fresh load() returns early until activity is assigned.
     */
    protected MultiVideoAd() {
        super(null, null);
    }

    @Override
    public final String getName() {
        return "multi";
    }

    @Override
    public final String getUnitId() {
        return "";
    }

    /**
     * Only readyAd is shown, and only if it reports canShow; this object is attached as its
     * listener first so open, reward, click and close events flow back through it.
     */
    @Override
    public final void show() {
        if (readyAd != null) {
            if (readyAd.canShow()) {
                readyAd.addListener(this);
                readyAd.show();
            }
        }
    }


    /**
     * Has side effects: sets loaded and updates the platform. When readyAd is idle and available,
     * its own canShow is returned without looking at backupAd; otherwise an idle backupAd that can
     * show and is available replaces readyAd.
     */
    @Override
    public final boolean canShow() {
        if (readyAd != null && !readyAd.loading && readyAd.isAvailable()) {
            boolean canShow = readyAd.canShow();
            if (canShow) {
                /*标记当前广告为已加载成功*/
                loaded = true;
            }
            /*更新当前视频广告平台*/
            updatePlatform(readyAd.getPlatform());
            return canShow;
        } else if (backupAd != null && !backupAd.loading && backupAd.canShow()) {
            /*备用广告已可展示时，改用备用广告*/
            if (backupAd.isAvailable()) {
                readyAd = backupAd;
                loaded = true;

                /*更新当前视频广告平台*/
                updatePlatform(readyAd.getPlatform());

                return true;
            }
        }

        return false;
    }

    /**
     * A load while one is running does not restart the waterfall: it resets this object's state
     * flags and timeout through super.load() and only makes sure backupAd is listened to and
     * loading.
     */
    @Override
    public final void load() {
        DebugLog.flush();

        if (loading) {
            /*正在读取广告时，再来读取则交给备用广告*/
            DebugLog.flush();

            super.load();

            /*添加监听到备用广告*/
            if (backupAd != null){
                backupAd.addListener(this);
            }
            /*如果备用广告有值并且没有正在加载，开始加载*/
            if (backupAd != null && !backupAd.loading) {
                backupAd.load();
            }
            return;
        }

        if (activity == null) {
            return;
        }

        /*准备读取*/
        super.load();

        /*已有可展示的广告时，直接通知外部加载成功*/
        if (canShow()) {
            DebugLog.flush();
            notifyLoaded();
            return;
        }

        // Each fresh load restarts the waterfall at the first network id.
        loadPos = 0;

        /*不是第一次读取广告并且允许缓存，就置换广告的加载顺序*/
        if (requestCount != 0 && swapEnabled) {
            // Skipped on the first request, so the first pass uses the order as given.
            ArraySwapUtil.swapElements(loadOrder);
        }

        loadCurrent();
        // Incremented after loadCurrent, so the swap check above sees 0 only on the very first
        // call.
        requestCount++;
    }

    // 读取当前位置的
    private void loadCurrent() {

        // Tries the network at loadPos. A cached child is reused while still available; otherwise
        // a new one is made and cached only if available. An available child replaces backupAd
        // (the old one is recycled first), has auto reload turned off so its close does not reload
        // it on its own, and starts loading with this object as listener. A missing or unavailable
        // child goes straight to handleFailure, which may call back here for the next position, so
        // this recursion is at most loadOrder.length deep.
        if (loadOrder == null || loadPos >= loadOrder.length) {
            return;
        }
        /*获取当前要加载的广告的id，根据id，获取加载顺序中对应平台缓存的广告实例*/
        int id = loadOrder[loadPos];
        VideoAd ad = adsByNetworkId.get(id);

        /*当前顺序中缓存的广告实例是否可用，如果有值可用，直接读取，没有的话创建对应的广告实例*/
        if (ad != null && ad.isAvailable()) {
            // 如果有当前平台，就使用当前平台的
            DebugLog.flush();
        } else {

            /*创建当前id对应的广告实例*/
            ad = adFactory.createAd(activity, id, adUnitId);
            if (ad != null) {
                /*初始化广告实例的配置*/
                ad.initConfig();
                if (ad.isAvailable()) {
                    adsByNetworkId.put(id, ad);
                    DebugLog.flush();
                } else {
                    //可能被限制
                    DebugLog.flush();
                }
            } else {
                DebugLog.logError(TAG, "未找到广告数据");
            }
        }

        /*如果当前广告实例可用，直接进行读取*/
        if (ad != null && ad.isAvailable()) {
            /*准备读取前回收复用池中的广告之前是否有加载过*/
            ad.recycle();
            if (backupAd != null) {
                backupAd.recycle();
            }

            /*设置实例给备用实例*/
            backupAd = ad;
            /*禁止自动读取，即关闭广告后不自动重新读取*/
            ad.disableAutoReload();
            /*更新当前视频广告加载的平台*/
            updatePlatform(ad.getPlatform());
            /*添加监听回调*/
            ad.addListener(this);
            /*加载广告*/
            ad.load();
            return;
        }
        /*如果广告实例不可用，告知读取失败了，尝试下个加载顺序的*/
        handleFailure(-1, "Invalidate");
    }

    /**
     * Drops readyAd and detaches backupAd (kept, but with no listeners) before moving on. With a
     * loadOrder of length 3: a failure at loadPos 0 or 1 advances to the next id, a failure at
     * loadPos 2 sends notifyLoadFailed with that last code and message. Unusable children arrive
     * here with code -1.
     */
    private void handleFailure(int code, String message) {
        if (readyAd != null) {
            readyAd.recycle();
            readyAd = null;
        }
        if (backupAd != null) {
            backupAd.recycle();
            backupAd.clearListener();// backupAd还会保留，只是去掉了监听
        }
        if (loadOrder != null && loadPos < loadOrder.length - 1) {
            DebugLog.flush();
            loadPos++;
            loadCurrent();
            return;
        } else {
            DebugLog.flush();
            notifyLoadFailed(code, message);
        }
    }

    @Override
    public final void onLoadStart(VideoAd ad) {
        DebugLog.flush();
    }

    /**
     * The child that loaded becomes readyAd; its platform name is copied first so outside
     * listeners see the network that filled.
     */
    @Override
    public final void onLoaded(VideoAd ad) {
        updatePlatform(ad.getPlatform());
        DebugLog.flush();
        readyAd = ad;
        notifyLoaded();
    }

    /**
     * Listeners are cleared on the failed child first, so its later callbacks no longer reach this
     * object while the next network is tried.
     */
    @Override
    public final void onLoadFailed(VideoAd ad, int code, String message) {

        updatePlatform(ad.getPlatform());
        DebugLog.flush();

        ad.clearListener();
        handleFailure(code, message);
    }

    @Override
    public final void onOpened(VideoAd ad) {
        DebugLog.flush();
        updatePlatform(ad.getPlatform());
        notifyOpened();
    }

    @Override
    public final void onRewarded(VideoAd ad) {
        updatePlatform(ad.getPlatform());
        DebugLog.flush();
        notifyRewarded();
    }

    @Override
    public final void onClicked(VideoAd ad) {
        updatePlatform(ad.getPlatform());
        DebugLog.flush();
        notifyClicked();
    }

    @Override
    public final void onClosed(VideoAd ad) {
        updatePlatform(ad.getPlatform());
        DebugLog.flush();
        notifyClosed();
    }

    /**
     * backupAd is kept while a load is running, since the in-flight child still reports here;
     * readyAd is always released.
     */
    @Override
    public final void recycle() {
        if (readyAd != null) {
            readyAd.recycle();
            readyAd = null;
        }
        if (!loading) {
            if (backupAd != null) {
                backupAd.recycle();
                backupAd = null;
            }
        }
        super.recycle();
    }
}
