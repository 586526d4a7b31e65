/*
 * Aggregates several network sources for one placement: loadAd takes the network ids from the
 * placement's settings or the global ones, builds a child per id through adFactory, registers
 * itself as each child's listener and loads the children. It reports loaded once when the first
 * child becomes ready, failed only when every child has failed, and forwards closes, clicks and
 * errors. show and isReady use the first child in array order that passes canShow and isReady.
 */
package ads.interstitial2;

import android.content.Context;

import ads.limit.AdSourceSettings;
import ads.limit.DebugLog;

import com.ads.ArraySwapUtil;

import java.util.Map;

public final class MultiInterstitialAd extends InterstitialAd2 implements InterstitialListener {
    static AdapterFactory adFactory;
    String TAG = "multiInterstitialData";
    private InterstitialAd2[] ads = null;
    private int[] networkIds = null;
    private boolean firstAdClosed = false;

    public MultiInterstitialAd(Context context, String placementId) {
        super(context,placementId);
       initFrequencyCap();
    }

    @Override
    public  final void recycle(){
        super.recycle();
        releaseAds();
    }

    private void releaseAds() {
        if(ads != null){
            for(InterstitialAd2 ad : ads){
                if(ad != null){
                    ad.recycle();
                }
            }
            ads = null;
        }
    }

    @Override
    public final void reloadIfStale() {
        // Unlike the base check, this reloads every child with no staleness test and leaves this
        // aggregate's own flags alone.
        if (ads == null) {
            return;
        }
        for (InterstitialAd2 ad : ads) {
            if (ad != null) {
                ad.loadAd();
            }
        }
    }

    @Override
    protected final boolean show() {
        if (ads != null) {
            for(InterstitialAd2 s:ads){
                if(s!=null&&s.canShow()&&s.isReady()){
                   return  s.showAd();
                }
            }
        }
        return false;
    }
    @Override
    protected final boolean isReady() {
        if(ads!=null){
            for(InterstitialAd2 s:ads){
                if(s!=null&&s.canShow()&&s.isReady()){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void loadAd() {

        // A load while one is in progress is ignored; loading clears only through notifyLoaded,
        // notifyFailed or the 24000 ms timeout.
        if(loading) {
            return;
        }
        // Reads and clears the flag set when the first child closed, so a reorder applies to this
        // load only.
        boolean innerSwap = firstAdClosed;
        firstAdClosed = false;

        super.loadAd();
        if(mContext==null){
            return;
        }
        // 优先使用该广告位的单独配置，否则使用全局配置
        int[] ids;
        boolean swapEnabled;
        if(InterstitialAds.configs!=null&&InterstitialAds.configs.get(placementId)!=null){
            AdSourceSettings settings = InterstitialAds.configs.get(placementId);
           ids = settings.adNetworkIds;
           swapEnabled = settings.swapEnabled;
        }else {
            ids =InterstitialAds.networkIds;
           swapEnabled= InterstitialAds.swapEnabled;
        }


        // Compared by reference: any different array object, even with equal contents, discards
        // the children so they are rebuilt from the new ids.
        if (ids != networkIds) {
            releaseAds();
            networkIds = ids;
        }
        // 第一个广告关闭后，调整各广告源的顺序
        if (innerSwap &&swapEnabled) {
           ArraySwapUtil.swapElements(ads);
        }

        if(networkIds!=null){
            // Children that are null or fail canShow are skipped without advancing index, so
            // accepted ones pack to the front and trailing slots stay null; example: ids {a,b,c}
            // with b rejected gives [A, C, null].
            if(ads==null||ads.length==0){
                ads=new InterstitialAd2[networkIds.length];
                int index =0;
                for (int networkId : networkIds) {
                    InterstitialAd2 ad = adFactory.create(mContext,networkId,this.placementId) ;
                    if (ad==null){continue ;}
                    // canShow reads the cache, so initFrequencyCap has to come first.
                    ad.initFrequencyCap();
                    if (ad.canShow()){
                        new StringBuilder("创建读取 sdk: ").append(ad.getName());
                        DebugLog.flush();
                        this.ads[index]=ad;
                        ++index;
                    }else{
                        new StringBuilder("AdLimit_interstitial_").append(ad.getName());
                        new StringBuilder().append(ad.getName()).append(" interstitial 广告id为空或者广告受限制，不创建");
                        DebugLog.flush();
                    }
                }
            }
            for (InterstitialAd2 s:ads){
                // Only children passing canShow at this moment load; the rest keep their slot but
                // stay idle.
                if(s!=null&&s.canShow()){
                    s.listener = this;
                    new StringBuilder("缓存读取 sdk: ").append(s.getName());
                    DebugLog.flush();
                    s.loadAd();
                }
            }

        }
    }

    @Override
    public final void onPreloaded(InterstitialAd2 ad){
    }

    @Override
    public final void onLoaded(InterstitialAd2 ad){
        // available is cleared by loadAd and set by notifyLoaded, so only the first ready child
        // per load raises the aggregate's onLoaded.
        if(ad.isReady()){
            if(available){
                // 只通知一次
                return;
            }

            notifyLoaded();
        }
    }
    @Override
    public final void onFailed(){
        if(ads!=null&&ads.length>0){
            // Null slots are ignored; if every slot is null, allFail stays true and the aggregate
            // fails.
            boolean allFail = true;
            for(InterstitialAd2 s:ads){
                if(s!=null){
                    allFail = allFail && s.failed;
                }
            }
            if (allFail){
                notifyFailed();
            }
        }

    }

    @Override
    public final void onClosed(InterstitialAd2 ad) {
        // Closing the first child marks the next loadAd to reorder the array when swapping is
        // enabled.
        if(ads[0]==ad){
            firstAdClosed = true;
        }
        notifyClosed();
    }

    @Override
    public final void onClicked(InterstitialAd2 ad)  {
        notifyClicked();
    }


    @Override
    public  final void onError(InterstitialAd2 ad) {
        notifyError();
    }
    @Override
    protected final Map<String, String> loadUnitIdMap() {
        return null;
    }

    @Override
    public final long getTimeoutMs(){
        return 24000;
    }
    @Override
    public final String getName() {
        return "multi";
    }
}
