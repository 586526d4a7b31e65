/*
 * Holds the string constants for ad keys, placement and event IDs, and log prefixes. Each value is
 * produced by StringDecoder.decode when the class first loads.
 */
package app.ads2;

import strings.StringDecoder;

public final class AdStrings {

    /**
     * These first five fields are final. The fields from rewardKeyAd onward are plain static
     * fields, so any class can reassign them, and later readers see the new value.
     */
    public static final String initLogTag = StringDecoder.decode(new byte[]{}, "");
    public static final String sdkKeyMain = StringDecoder.decode(new byte[]{}, "");
    public static final String sdkKeyBackup = StringDecoder.decode(new byte[]{}, "");
    public static final String reportUrlPrefix = StringDecoder.decode(new byte[]{}, "");
    public static final String placementTag = StringDecoder.decode(new byte[]{}, "");
    public static String rewardKeyAd = StringDecoder.decode(new byte[]{}, "");
    public static String interstitialKeyAd = StringDecoder.decode(new byte[]{}, "");
    public static String bannerKeyAd = StringDecoder.decode(new byte[]{}, "");
    public static String nativeKeyAd = StringDecoder.decode(new byte[]{}, "");
    public static String videoPlacementId = StringDecoder.decode(new byte[]{}, "");
    public static String videoRewardedEventId = StringDecoder.decode(new byte[]{}, "");
    public static String videoClickedEventId = StringDecoder.decode(new byte[]{}, "");
    public static String videoLoadedEventId = StringDecoder.decode(new byte[]{}, "");
    /**
     * AdManager's onClosed callback reads this field on every interstitial close and passes it to
     * MobclickAgent.onEvent. Reassigning it changes the event ID used for all later closes.
     */
    public static String interstitialClosedEventId = StringDecoder.decode(new byte[]{}, "");
    public static String gameStartTimeEventId = StringDecoder.decode(new byte[]{}, "");
    public static String mainStartEventId = StringDecoder.decode(new byte[]{}, "");
    public static String newUserEventId = StringDecoder.decode(new byte[]{}, "");
    public static String adClosedEventId = StringDecoder.decode(new byte[]{}, "");
    public static String rewardEarnedEventId = StringDecoder.decode(new byte[]{}, "");
    public static String rewardFailedEventId = StringDecoder.decode(new byte[]{}, "");
    public static String adErrorLogPrefix = StringDecoder.decode(new byte[]{}, "");
    public static String adLoadLogPrefix = StringDecoder.decode(new byte[]{}, "");
    public static String adShowLogPrefix = StringDecoder.decode(new byte[]{}, "");
    public static String adCloseLogPrefix = StringDecoder.decode(new byte[]{}, "");
    public static String adClickLogPrefix = StringDecoder.decode(new byte[]{}, "");
    public static String adRewardLogPrefix = StringDecoder.decode(new byte[]{}, "");
    public static String adTimeoutLogPrefix = StringDecoder.decode(new byte[]{}, "");
    public static String adInitLogPrefix = StringDecoder.decode(new byte[]{}, "");
    public static String adSuffixText = StringDecoder.decode(new byte[]{}, "");
    public static String adSeparatorText = StringDecoder.decode(new byte[]{}, "");
    public static String adUnitLabel = StringDecoder.decode(new byte[]{}, "");
    public static String adStatusLabel = StringDecoder.decode(new byte[]{}, "");
}
