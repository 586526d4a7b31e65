package com.velrara.games.merge.dogs;

/**
 * Ordered ad network ids (waterfalls) per ad format. Each id must be one the format's factory
 * knows: 2 AdMob, 5 AppLovin MAX, 11 IronSource, 211 TopOn, 217 second AdMob.
 */
public class AdIdConfig {

    /** Interstitial sources (ads.interstitial.InterstitialAdapterFactory) */
    public static int[] interstitialNetworks = {5, 2, 217, 11, 211};

    /** Rewarded video sources (rewardedvideo.AdapterFactory) */
    public static int[] rewardedVideoNetworks = {5, 2, 217, 11, 211};

    /** Native sources (ad.AdFactory) */
    public static int[] nativeNetworks = {5, 2, 217, 11, 211};

    /** Bottom banner sources (ad.AdFactory) */
    public static int[] bannerNetworks = {5, 2, 217, 11, 211};
}
