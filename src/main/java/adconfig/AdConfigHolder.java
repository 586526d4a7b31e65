package adconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad network parameters keyed by unit id, written by the ad initializers' static blocks and read
 * by the AdMob units.
 */
public final class AdConfigHolder {

    /** Banner settings: mapOne AdMob, mapTwo second AdMob, mapThree unread */
    public static final AdSettings settings = new AdSettings();

    /** Rewarded video settings: mapOne AdMob, mapTwo second AdMob, mapThree unread */
    public static final AdSettings activitySettings = new AdSettings();

    /** Three maps of one ad format's settings. */
    public static final class AdSettings {
        public final Map<String, String> mapOne = new HashMap<>();
        public final Map<String, String> mapTwo = new HashMap<>();
        public final Map<String, String> mapThree = new HashMap<>();
    }

    /** Interstitial settings: keyMap AdMob, idMap second AdMob, paramMap unread. */
    public static final class PlatformKeys {
        public static final Map<String, String> keyMap = new HashMap<>();
        public static final Map<String, String> idMap = new HashMap<>();
        public static final Map<String, String> paramMap = new HashMap<>();
    }
}
