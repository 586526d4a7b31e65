/*
 * Static entry point: holds the global network ids, swap flag, per-placement settings, ad factory
 * and global listener, and routes isReady, show and load for a placement id to the
 * MultiInterstitialAd that AdRegistry keeps for it. Any of those three calls creates the
 * placement's ad on first use and starts the registry's cleanup timer.
 */
package ads.interstitial2;

import android.content.Context;

import ads.limit.AdSourceSettings;
import ads.limit.DebugLog;

import java.util.Map;

public final class InterstitialAds {
    private static EmptyListener adListener;
    public static Map<String, AdSourceSettings> configs ;

    public static int[] networkIds ;
    public static boolean swapEnabled ;
    // 配置插屏概率
    static private double interstitialProbability = 100;
    public static void setInterstitialProbability(double probability) {
        interstitialProbability=probability;
    }
    public  static boolean shouldShow(){
        // Math.floor(Math.random() * 100) is an integer from 0 to 99, so a probability of 100
        // always passes, 30 passes for 30 of the 100 values, and 0 never passes.
        boolean show = interstitialProbability > Math.floor(Math.random() * 100);
        DebugLog.flush();
        return show;
    }

    public interface EmptyListener {

    }

    /**
     * A null id array leaves the previous global ids and swapEnabled unchanged.
     */
    public static void init(Context context ,int[] networkIds) {
        AdRegistry.init(context);

        if (networkIds!=null) {
            InterstitialAds.networkIds = networkIds;
            // Each non-null array turns swapping off; per-placement entries in configs can still
            // enable it.
            swapEnabled = false;
            DebugLog.logAdNetworks("interstitial",InterstitialAds.networkIds,swapEnabled);
        }
    }

    public static void setAdFactory(AdapterFactory adFactory) {
        MultiInterstitialAd.adFactory = adFactory;

    }

    public  static boolean isReady(String placementId ){
        AdRegistry registry = AdRegistry.getInstance();
        InterstitialAd2 ad = registry.getOrCreate(placementId);
        return ad.isReady();
    }

    public  static boolean show(String placementId ){
        AdRegistry registry = AdRegistry.getInstance();
        InterstitialAd2 ad = registry.getOrCreate(placementId);
        return ad.showAd();
    }

    public static InterstitialAd2 load(String placementId) {
        AdRegistry registry = AdRegistry.getInstance();
        InterstitialAd2 ad = registry.getOrCreate(placementId);
        ad.loadAd();
        return ad;
    }

    public static void clearAll() {
        AdRegistry.getInstance().recycle();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }
    private static InterstitialListener interstitialListener;
    public static InterstitialListener getInterstitialListener() {
        return interstitialListener;
    }

}
