/*
 * Base class for one interstitial source: tracks load state in flags, arms a timeout that turns an
 * unfinished load into a failure, and allows showing only once a global interval has passed, the
 * frequency cap is not reached and the unit id is not empty. Subclasses supply show, isReady,
 * getName, the timeout and the placement-to-unit-id map, and report progress through the notify
 * methods. Each notify method updates the flags, then calls the per-instance listener and, unless
 * getName() is "multi", the global listener from InterstitialAds.
 */
package ads.interstitial2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.limit.AdFrequencyCap;
import ads.limit.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Map;

public abstract class InterstitialAd2 {
    long lastLoadedTime;
    String TAG = "InterstitialData";
    protected Context mContext;
    public boolean finished ;
    public boolean loading ;
    protected boolean loaded ;
    public boolean available ;
    String activeUnitId =null;
    protected  String unitId=null;
    String placementId;
    boolean clickReported ;
    /**
     * Static, so a show by any instance starts the global interval for all of them; with both
     * fields at their default 0, canShow never blocks on time.
     */
    public static long lastShownTime ;
    public static long globalLimitMs ;
    private Runnable timeoutRunnable;
    /**
     * Both handlers use the no-argument constructor, so they bind to the looper of the thread that
     * first initializes this class.
     */
    private final static Handler timeoutHandler = new Handler();
    public final static Handler sharedHandler = new Handler();
    InterstitialListener listener;
    private String adName;
    private String sdkUnitId;

    private  String adType="interstitial";
    private AdFrequencyCap frequencyCap;

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss");

    private  double ecpm=0;



    /**
     * getTimeoutMs, loadUnitIdMap and getName run here before subclass fields are assigned, so
     * overrides must not depend on them; unitId stays null when the map or placementId is null or
     * the map lacks the id.
     */
    public InterstitialAd2(Context context,String placementId) {
        mContext = context;
        this.placementId =placementId;
        Map<String, String> idMap = loadUnitIdMap();
        if (idMap!=null && placementId!=null) {
            unitId  =idMap.get(placementId);
        }

        // The timeout runnable exists only if the timeout was positive at construction, and loadAd
        // arms nothing without it.
        long timeoutMs = getTimeoutMs();
        if (timeoutMs>0){
            timeoutRunnable = () -> {
                if ( !finished){
                    notifyFailed();
                }
            };
        }
        adName = getName();
        sdkUnitId = unitId;
    }

    final void initFrequencyCap() {
        frequencyCap = AdFrequencyCap.of(mContext,getName(),adType);
    }

    // 全局展示间隔未到、展示次数受限或广告id为空时不可展示
    public final boolean canShow() {

       long currtime = System.currentTimeMillis();
        new StringBuilder("AdLimit_interstitial_").append(getName());
        new StringBuilder().append(getName()).append(" interstitial 全局展示-时间-是否受限：")
                .append(currtime-lastShownTime<globalLimitMs)
                .append(" 当前时间： ").append(dateFormat.format(currtime))
                .append(" 上次展示时间： ").append(dateFormat.format(lastShownTime))
                .append(" 全局限制时长： ").append(globalLimitMs);
        DebugLog.flush();
        // Example: with globalLimitMs 30000 and the last show 10000 ms ago, 10000 < 30000, so the
        // ad is blocked.
        if (currtime - lastShownTime < globalLimitMs) {
            return false;
        }
        // initFrequencyCap must run before canShow, or frequencyCap is null.
        if(frequencyCap.isCapped()){
            return false;
        }
        return !TextUtils.isEmpty(unitId);
    }

    public final boolean showAd() {
        activeUnitId = placementId;
        boolean shown = show();
        // The shared timestamp is stamped only on a successful show; a failed show leaves the
        // interval untouched.
        if (shown) {
            lastShownTime = System.currentTimeMillis();
        }
        return shown;
    }
    private void cancelTimeout() {
        if (timeoutRunnable!=null){
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Resets every state flag for a new attempt and rearms the timeout, cancelling any pending one
     * first so repeated loads keep a single timer.
     */
    public  void loadAd(){
        loaded = false ;
        available= false;
        failed=false;
        loading = true;
        finished = false ;
        long timeoutMs = getTimeoutMs();
        if (timeoutMs>0 && timeoutRunnable != null){
            cancelTimeout();
            timeoutHandler.postDelayed(timeoutRunnable,timeoutMs);
        }

    }
    static long staleThresholdMs =30*60*1000;
    public void reloadIfStale(){
        // notifyFailed also sets loaded while lastLoadedTime only changes on success, so a source
        // that failed without ever loading (lastLoadedTime 0) counts as stale at the next check.
        // Example: loaded 31 minutes ago gives 1860000 > 1800000, so it reloads.
        if (loaded && System.currentTimeMillis() - lastLoadedTime > staleThresholdMs) {
            loadAd();
        }
    }

    /**
     * Only drops the listener and the pending timeout; the load flags keep their values.
     */
    public  void recycle(){
        listener = null;
        cancelTimeout();

   }

    protected  abstract boolean show() ;

    protected abstract boolean isReady();
    public long getTimeoutMs() {
        return 6000;
    }
    public abstract String getName();


    protected abstract Map<String, String> loadUnitIdMap();

    protected  final void notifyPreloaded() {
        if (listener != null) {
            listener.onPreloaded(this);
        }
        if(!TextUtils.equals(getName(),"multi")){
            if (InterstitialAds.getInterstitialListener()!=null){
                InterstitialAds.getInterstitialListener().onPreloaded(this);
            }
        }

    }

    protected final void notifyLoaded() {
        // The load time feeds reloadIfStale, clearing clickReported allows one global click report
        // for this load, and cancelling the timeout keeps it from turning this success into a
        // failure.
        lastLoadedTime = System.currentTimeMillis();
        loaded = true;
        available = true;
        clickReported=false;
        finished = true;
        failed=false;
        loading = false;
        cancelTimeout();
        if (listener != null) {
            listener.onLoaded(this);
        }
        if(!TextUtils.equals(getName(),"multi")){
            if (InterstitialAds.getInterstitialListener()!=null){
                InterstitialAds.getInterstitialListener().onLoaded(this);
            }
        }
    }
    protected boolean failed;
    protected  final void notifyFailed() {
        failed =true;
        // loaded is set on failure too, so failed, not loaded, tells a finished load's success
        // from its failure.
        loaded = true;
        finished = true;
        available = false;
        loading = false;
        cancelTimeout();
        if (listener != null) {
            listener.onFailed();
        }
        if(!TextUtils.equals(getName(),"multi")){
            if (InterstitialAds.getInterstitialListener()!=null){
                InterstitialAds.getInterstitialListener().onFailed();
            }
        }
    }

    protected  final void notifyClosed() {
        // Each close counts one show against the frequency cap, so initFrequencyCap must have run
        // before.
        frequencyCap.recordShow(mContext);
        loaded = false;
        if (listener!=null){
            listener.onClosed(this);
        }
        if(!TextUtils.equals(getName(),"multi")){
            if (InterstitialAds.getInterstitialListener()!=null){
                InterstitialAds.getInterstitialListener().onClosed(this);
            }
        }
    }

    // 全局点击回调每次加载只上报一次
    protected  final void notifyClicked() {
        if (listener!=null){
            listener.onClicked(this);
        }
        if(!TextUtils.equals(getName(),"multi")){
            if (InterstitialAds.getInterstitialListener()!=null
                    &&!clickReported
            ){
                clickReported = true;
                InterstitialAds.getInterstitialListener().onClicked(this);
            }
        }
    }

    protected  final void notifyError() {
        // Unlike notifyFailed, this leaves loading, finished and failed unchanged.
        loaded = false;
        available=false;
        if (listener!=null){
            listener.onError(this);
        }
        if(!TextUtils.equals(getName(),"multi")){
            if (InterstitialAds.getInterstitialListener()!=null){
                InterstitialAds.getInterstitialListener().onError(this);
            }
        }

    }

    public  final  String getUnitId() {
        return unitId;
    }




    public static  boolean isMainThread(){
        boolean b = Looper.getMainLooper().getThread() == Thread.currentThread();
        DebugLog.flush();
        return b;
    }

    public final String getAdName() {
        return adName ;
    }


    public final void setAdName(String adName) {
        this.adName = adName;
    }

    public final void setSdkUnitId(String sdkUnitId) {
        this.sdkUnitId = sdkUnitId;
    }

    public final String getSdkUnitId() {
        return sdkUnitId;
    }

    public final double getEcpm() {
        return ecpm;
    }

    public final void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }
}
