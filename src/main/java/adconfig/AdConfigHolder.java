/*
 * Process-wide lookup tables of ad unit ids keyed by placement: two AdSettings instances plus the
 * static maps of PlatformKeys. Nothing here fills or guards them. Writers and readers share the
 * same HashMap objects, so writes must finish before reads, and any concurrent access needs
 * synchronization from outside.
 */
package adconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad network parameters keyed by unit id, written by the ad initializers' static blocks and read
 * by the AdMob units.
 */
public final class AdConfigHolder {

    /** Banner settings, unit ids by placement; mapThree is unread */
    public static final AdSettings settings = new AdSettings();

    /** Rewarded video settings, unit ids by placement; mapThree is unread */
    public static final AdSettings activitySettings = new AdSettings();

    /** Three maps of one ad format's settings: the AdMob and the second AdMob unit ids, and one more. */
    public static final class AdSettings {
        public final Map<String, String> admobUnitIds = new HashMap<>();
        public final Map<String, String> admobAltUnitIds = new HashMap<>();
        public final Map<String, String> mapThree = new HashMap<>();
    }

    /** Interstitial unit ids by placement; paramMap is unread. */
    public static final class PlatformKeys {
        /**
         * These maps are static, unlike the instance maps of AdSettings, so exactly one set of
         * interstitial maps exists per process.
         */
        public static final Map<String, String> admobUnitIds = new HashMap<>();
        public static final Map<String, String> admobAltUnitIds = new HashMap<>();
        public static final Map<String, String> paramMap = new HashMap<>();
    }
}
