/*
 * Starts ad mediation, analytics and the ad placement singletons when the application starts. The
 * map-based init reads the TopOn keys from a config map and passes them to the full init. That
 * init starts AnalyticsManager and Events, gives each unit ID to its placement singleton, starts
 * AdStats with the app ID and key, and turns on debug and test mode for debuggable builds. It then
 * reads the Facebook application ID from manifest meta-data, installs an event logger when one is
 * set, and ends by logging a library-version event for each bundled ad network. Unit IDs must be
 * set here before the placements' own init runs, because each of those returns early when its ID
 * is empty.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import common.AnalyticsManager;
import common.MetaDataReader;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.ad.AppsFlyerBanner;
import com.appsflyer.ad.AppsFlyerInterstitial;
import com.appsflyer.ad.AppsFlyerRewarded;
import com.appsflyer.events.Events;
import com.chartboost.sdk.Chartboost;
import com.facebook.appevents.g_2;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

import mediation.AdStats;

public class MediationSdk {

    private static final String TAG = "appsflyer_MediationSdk";

    /**
     * Missing keys come back from Map.get as null and are passed on unchanged; a null unit ID then
     * counts as empty in the placements' checks, so nothing loads for it.
     */
    public static void init(Application application, Map<String, String> map) {
        String toponAppId = map.get("TOPON_APP_ID");
        String toponAppKey = map.get("TOPON_APP_KEY");

        String adRewardId = map.get("TOPON_UNIT_ID_REWARD");
        String adInterstitialId = map.get("TOPON_UNIT_ID_INTERSTITIAL");
        String adBannerId = map.get("TOPON_UNIT_ID_BANNER");

        MediationSdk.init(application, adRewardId, adInterstitialId, adBannerId, toponAppId, toponAppKey);
    }

    /**
     * 混合 sdk 初始化
     *
     * @param application        应用上下文
     * @param adRewardId         奖励视频广告位 ID
     * @param adInterstitialId   插屏广告位 ID
     * @param adBannerId         横幅(banner)广告位 ID
     * @param toponAppId         topon 应用 ID
     * @param toponAppKey        topon 应用密钥
     */
    public static void init(Application application, String adRewardId, String adInterstitialId, String adBannerId, String toponAppId, String toponAppKey) {

        // Read once and reused both for the test-mode switches and for how much of each ID gets
        // logged.
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // AnalyticsManager is initialised before anything else here; the rewarded placement's
        // retry loop later posts to its handler.
        AnalyticsManager.init(application);

        // 初始化事件统计
        Events.init(application);

        // 配置广告参数
        AppsFlyerRewarded.getInstance().setUnitId(adRewardId);
        // These calls only store the IDs; no ad is created or loaded until the placement's own
        // init is called with an Activity.
        AppsFlyerInterstitial.getInstance().setUnitId(adInterstitialId);
        AppsFlyerBanner.getInstance().setUnitId(adBannerId);

        // 初始化广告聚合 SDK
        AdStats.init(application, toponAppId, toponAppKey);

        // test mode
        if (debuggable) AdStats.enableDebug();
        // Debug and test mode are turned on only in debuggable builds, and only after AdStats.init
        // has run.
        if (debuggable) AdStats.enableTestMode(application);

        // 日志打印
        if (debuggable) {
            // Debuggable builds log every ID and the key in full.
            LogTools.v(TAG, "ads: reward: " + adRewardId
                    + " interstitial: " + adInterstitialId
                    + " banner: " + adBannerId
                    + " appId: " + toponAppId
                    + " appKey: " + toponAppKey);
        } else {
            // Release builds log only the first five characters, and only for values longer than
            // six, e.g. "abcdefgh" logs "abcde" while "abcdef" logs nothing; the banner and
            // interstitial IDs are not logged here.
            if (!TextUtils.isEmpty(adRewardId) && adRewardId.length() > 6)
                LogTools.v(TAG, "reward: " + adRewardId.substring(0, 5));

            if (!TextUtils.isEmpty(toponAppId) && toponAppId.length() > 6)
                LogTools.v(TAG, "appId: " + toponAppId.substring(0, 5));

            if (!TextUtils.isEmpty(toponAppKey) && toponAppKey.length() > 6)
                LogTools.v(TAG, "appKey: " + toponAppKey.substring(0, 5));
        }

        // facebook sdk 初始化
        String facebookAppId = MetaDataReader.getMetaData(application, "com.facebook.sdk.ApplicationId");

        // Logged before the check, so an unset ID shows up as null.
        LogTools.v(TAG, "facebook_app_id: " + facebookAppId);

        // The literal "[APP_ID]" is treated like an unset value, so no logger is installed for it.
        if (!TextUtils.isEmpty(facebookAppId)
                && !TextUtils.equals(facebookAppId, "[APP_ID]")) {
            // 初始化 facebook
            AnalyticsManager.setEventLogger(g_2.ah(application));
        }

        logVersion();
    }

    /**
     * Each call sends one "newbyear_lib_ver" event with a name and a value. Some values are
     * constants and others are read from the network SDK classes at run time, so all of those
     * classes must be present.
     */
    private static void logVersion() {
        // 记录版本号
        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "mediation_topon");
                put("value", "1.0.8");
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "topon");
                put("value", AdStats.getSdkVersion());
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "facebook");
                put("value", "6.2.0");
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "applovin");
                put("value", AppLovinSdk.VERSION);
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "mintegral");
                put("value", "MAL_15.4.11");
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "iron_source");
                put("value", "7.0.3.1");
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "unity");
                put("value", UnityAds.getVersion());
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "vungle");
                put("value", "6.8.1");
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "adcolony");
                put("value", AdColony.getSDKVersion());
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "fyber");
                put("value", InneractiveAdManager.getVersion());
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "tapjoy");
                put("value", Tapjoy.getVersion());
            }
        });

        Events.log("newbyear_lib_ver", new HashMap<String, Object>() {
            {
                put("name", "chartboost");
                put("value", Chartboost.getSDKVersion());
            }
        });
    }

    public static void initSdk(Activity activity) {
    }
}
