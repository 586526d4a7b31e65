/*
 * Registers ad unit IDs and platform parameters, then wires the interstitial ad library to this
 * app's logging and analytics. The static initializer runs once when the class loads. It fills
 * this class's list and maps and also writes into the shared AdConfigHolder.PlatformKeys maps.
 * init then passes the Context and the network array to InterstitialAds, installs the adapter
 * factory and registers a listener. Each listener callback builds a log line and flushes DebugLog.
 * Most callbacks also report to AdLogger, and a close additionally reports to Umeng and notifies
 * AdController.
 */
package app.ads2;

import android.content.Context;

import ads.AdController;
import ads.interstitial.InterstitialAdapterFactory;
import ads.interstitial2.InterstitialAd2;
import ads.interstitial2.InterstitialAds;
import ads.interstitial2.InterstitialListener;
import ads.limit.DebugLog;
import adconfig.AdConfigHolder;
import adconfig.AdLogger;
import strings.StringDecoder;

import com.velrara.games.merge.dogs.AdIdConfig;
import com.velrara.games.merge.dogs.App;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdManager {

    static final String adTagPrefix = StringDecoder.decode(new byte[]{}, "");

    /**
     * This holds the same array object as AdIdConfig.interstitialNetworks, so changes to that
     * array's elements are seen here and by InterstitialAds.
     */
    static final int[] interstitialNetworks = AdIdConfig.interstitialNetworks;

    public static final String adTagSuffix = StringDecoder.decode(new byte[]{}, "");

    /**
     * This list and the three maps below are public, mutable and static, so any class can change
     * the entries that the static initializer adds.
     */
    public static List<String> adUnitIds = new ArrayList<>();
    public static String adPlatformName = StringDecoder.decode(new byte[]{}, "");

    public static Map<String, String> adUnitMap = new HashMap<>();
    public static Map<String, String> placementNameMap = new HashMap<>();
    public static Map<String, String> placementIdMap = new HashMap<>();


    static {
        // The JVM runs this block once, before the first use of AdManager, so these entries
        // already exist when init is first called.
        adUnitIds.add(StringDecoder.decode(new byte[]{}, ""));
        adUnitIds.add(StringDecoder.decode(new byte[]{}, ""));

        // These puts fill maps that belong to AdConfigHolder, so code that reads them gets these
        // entries only after AdManager has been loaded, for example by calling init.
        AdConfigHolder.PlatformKeys.admobUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.PlatformKeys.admobUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.PlatformKeys.admobAltUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.PlatformKeys.admobAltUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.PlatformKeys.paramMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.PlatformKeys.paramMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // HashMap keeps one value per key, so if two of these puts produce equal keys, only the
        // later value remains.
        adUnitMap.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        adUnitMap.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

        placementNameMap.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

        placementIdMap.put(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Hands the Context and network list to InterstitialAds first, then the factory that builds
     * adapters, and then the listener that receives every ad lifecycle callback.
     */
    public static void init(Context context) {
        InterstitialAds.init(context, interstitialNetworks);
        InterstitialAds.setAdFactory(new InterstitialAdapterFactory());
        InterstitialAds.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onPreloaded(InterstitialAd2 ad) {
                String logTag = StringDecoder.decode(new byte[]{}, "");
                StringBuilder logMessage = new StringBuilder()
                    .append(ad.getName())
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(ad.getUnitId());
                DebugLog.flush();
                AdLogger.logEvent(ad.getAdName(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onLoaded(InterstitialAd2 ad) {
                String logTag = StringDecoder.decode(new byte[]{}, "");
                StringBuilder logMessage = new StringBuilder()
                    .append(ad.getName())
                    .append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.flush();
            }

            @Override
            public void onClosed(InterstitialAd2 ad) {
                String logTag = StringDecoder.decode(new byte[]{}, "");
                StringBuilder logMessage = new StringBuilder()
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(ad.getAdName())
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(ad.getSdkUnitId())
                    .append(StringDecoder.decode(new byte[]{}, ""))
                    .append(ad.getEcpm());
                DebugLog.flush();
                AdLogger.logEvent(ad.getAdName(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // Umeng receives App.instance as its Context, so the App instance must already be
                // created when an ad closes.
                MobclickAgent.onEvent(App.instance, AdStrings.interstitialClosedEventId);
                AdController.adListener.onInterstitialAdClose();
            }

            @Override
            public void onClicked(InterstitialAd2 ad) {
                String logTag = StringDecoder.decode(new byte[]{}, "");
                StringBuilder logMessage = new StringBuilder()
                    .append(ad.getName())
                    .append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.flush();
                AdLogger.logEvent(ad.getAdName(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onError(InterstitialAd2 ad) {
                String logTag = StringDecoder.decode(new byte[]{}, "");
                StringBuilder logMessage = new StringBuilder()
                    .append(ad.getName())
                    .append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.flush();
                ad.getName();
            }
        });
    }
}
