/*
 * Sets up rewarded video ads. When the class loads, one unit-ID entry is stored under the shared
 * key eventKey in three maps in AdConfigHolder.activitySettings and in this class's three network
 * maps. init then sets up VideoAdLoader with the configured network array, an AdapterFactory and a
 * single global listener. Every listener callback flushes DebugLog. The loaded, clicked, closed
 * and rewarded callbacks also send an AdLogger event tagged with the ad's platform name. Of these,
 * loaded, clicked and rewarded also record a MobclickAgent event against App.instance.
 */
package app.ads2;

import android.app.Activity;

import strings.StringDecoder;
import adconfig.AdConfigHolder;
import adconfig.AdLogger;
import rewardedvideo.AdapterFactory;
import ads.limit.DebugLog;
import com.velrara.games.merge.dogs.AdIdConfig;
import com.velrara.games.merge.dogs.App;
import com.umeng.analytics.MobclickAgent;

import ads.video.VideoAd;
import ads.video.VideoAdListener;
import ads.video.VideoAdLoader;

import java.util.HashMap;
import java.util.Map;

public final class ActivityAdInitializer {
    public static String defaultTag = "";
    /**
     * Holds the same array object as AdIdConfig.rewardedVideoNetworks, so a change to either
     * array's elements shows in both; init passes it unchanged to VideoAdLoader.init.
     */
    public static int[] rewardedVideoNetworks = AdIdConfig.rewardedVideoNetworks;
    /**
     * Static field initializers run in textual order before the static block, so this key is set
     * by the time the six puts below use it; all six entries share this one computed key.
     */
    public static String eventKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Per-network unit-ID maps, public and mutable, filled in the static block under eventKey
     * alongside the three AdConfigHolder maps.
     */
    public static Map<String, String> topOnUnitIds = new HashMap<>();
    public static Map<String, String> ironSourceUnitIds = new HashMap<>();
    public static Map<String, String> maxUnitIds = new HashMap<>();

    static {
        // A put on a key already present replaces its earlier value, so if other code filled these
        // shared maps under the same key first, the value stored here wins.
        AdConfigHolder.activitySettings.admobUnitIds.put(eventKey, StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.activitySettings.admobAltUnitIds.put(eventKey, StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.activitySettings.mapThree.put(eventKey, StringDecoder.decode(new byte[]{}, ""));

        // Filling the local maps under the same key as the AdConfigHolder maps means one lookup
        // key works across all six.
        ironSourceUnitIds.put(eventKey, StringDecoder.decode(new byte[]{}, ""));
        topOnUnitIds.put(eventKey, StringDecoder.decode(new byte[]{}, ""));
        maxUnitIds.put(eventKey, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * VideoAdLoader.init receives the activity and network array before the factory and listener
     * are set; each call to this method creates and passes a new listener object.
     */
    public static void init(Activity activity) {
        VideoAdLoader.init(activity, rewardedVideoNetworks);
        VideoAdLoader.setAdFactory(new AdapterFactory());

        VideoAdLoader.setGlobalListener(new VideoAdListener() {
            @Override
            public void onLoaded(VideoAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getUnitId());
                DebugLog.flush();
                // A successful load is reported twice: once to AdLogger under the ad's platform
                // name, and once as the loaded event in MobclickAgent.
                AdLogger.logEvent(ad.getCurrentPlatformName(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // App.instance is passed as the context to MobclickAgent.onEvent, so it must be
                // set before any loaded, clicked or rewarded callback fires.
                MobclickAgent.onEvent(App.instance, AdStrings.videoLoadedEventId);
            }

            @Override
            public void onClicked(VideoAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getUnitId());
                DebugLog.flush();
                // Unlike onLoaded, this callback sends the analytics event before the AdLogger
                // call.
                MobclickAgent.onEvent(App.instance, AdStrings.videoClickedEventId);
                AdLogger.logEvent(ad.getCurrentPlatformName(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onClosed(VideoAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getUnitId());
                DebugLog.flush();
                // Closing goes to AdLogger only; no MobclickAgent event is sent for it.
                AdLogger.logEvent(ad.getCurrentPlatformName(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onRewarded(VideoAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                // The reward step reads the ad's cache key and eCPM instead of its unit ID.
                new StringBuilder().append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getCacheKey()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getEcpm());
                DebugLog.flush();
                AdLogger.logEvent(ad.getCurrentPlatformName(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // Keyed by AdStrings.videoRewardedEventId, separate from the loaded and clicked
                // event IDs.
                MobclickAgent.onEvent(App.instance, AdStrings.videoRewardedEventId);
            }

            @Override
            public void onLoadFailed(VideoAd ad, int code, String msg) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getUnitId());
                // A failed load only flushes DebugLog; nothing reaches AdLogger or MobclickAgent.
                DebugLog.flush();
            }

            @Override
            public void onOpened(VideoAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getUnitId());
                // Opening, like load start below, is reported only by flushing DebugLog.
                DebugLog.flush();
            }

            @Override
            public void onLoadStart(VideoAd ad) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getCurrentPlatformName()).append(StringDecoder.decode(new byte[]{}, "")).append(ad.getUnitId());
                DebugLog.flush();
            }
        });
    }
}
