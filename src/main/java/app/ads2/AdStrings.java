package app.ads2;

import strings.StringDecoder;

public final class AdStrings {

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
    public static String splashPlacementId = StringDecoder.decode(new byte[]{}, "");
    public static String rewardPlacementId = StringDecoder.decode(new byte[]{}, "");
    public static String interstitialPlacementId = StringDecoder.decode(new byte[]{}, "");
    public static String adShownEventId = StringDecoder.decode(new byte[]{}, "");
    public static String adLoadedEventId = StringDecoder.decode(new byte[]{}, "");
    public static String adClickedEventId = StringDecoder.decode(new byte[]{}, "");
    public static String adFailedEventId = StringDecoder.decode(new byte[]{}, "");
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
