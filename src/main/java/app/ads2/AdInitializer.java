/*
 * Sets up native and banner ads. When the class loads, the static block fills the
 * AdConfigHolder.settings unit-ID maps and this class's per-network maps. Each key comes from its
 * own decode call, so when two keys in one map decode equal, the second put replaces the first.
 * init then sets AdManager's factory and calls AdManager.init with the native and banner network
 * arrays. Last, it installs one global listener that flushes DebugLog on every callback. For
 * requested, refreshed and dismissed units it also sends an AdLogger event whose key depends on
 * whether the unit is native.
 */
package app.ads2;

import android.content.Context;

import strings.StringDecoder;
import adconfig.AdConfigHolder;
import adconfig.AdLogger;
import ad.AdFactory;
import ads.limit.DebugLog;
import com.velrara.games.merge.dogs.AdIdConfig;
import ads2.AdEventListener;
import ads2.AdManager;
import ads2.AdUnit;

import java.util.HashMap;
import java.util.Map;

public final class AdInitializer {
    public static final String primaryKey = StringDecoder.decode(new byte[]{}, "");
    public static final String secondaryKey = StringDecoder.decode(new byte[]{}, "");
    /**
     * Both arrays are the same objects as their AdIdConfig fields and go to AdManager.init in this
     * order, native first.
     */
    private static final int[] nativeNetworks = AdIdConfig.nativeNetworks;
    private static final int[] bannerNetworks = AdIdConfig.bannerNetworks;

    /**
     * Assigned in the static block, before the puts that fill them. They are not final, so
     * reassigning one from elsewhere drops the entries seeded there.
     */
    public static Map<String, String> ironSourceUnitIds;
    public static Map<String, String> topOnUnitIds;
    public static Map<String, String> maxUnitIds;

    static {
        ironSourceUnitIds = new HashMap<>();
        topOnUnitIds = new HashMap<>();
        maxUnitIds = new HashMap<>();

        AdConfigHolder.settings.admobUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // The second put in each AdConfigHolder map takes a fixed literal value rather than a
        // decoded one.
        AdConfigHolder.settings.admobUnitIds.put(StringDecoder.decode(new byte[]{}, ""), "");

        AdConfigHolder.settings.admobAltUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.settings.admobAltUnitIds.put(StringDecoder.decode(new byte[]{}, ""), "");

        AdConfigHolder.settings.mapThree.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.settings.mapThree.put(StringDecoder.decode(new byte[]{}, ""), "");

        // Unlike the AdConfigHolder maps, both ironSource puts and both TopOn puts below decode
        // their values.
        ironSourceUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        ironSourceUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        topOnUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        topOnUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // The MAX map gets a single put, so this block leaves it with at most one entry.
        maxUnitIds.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    public static void init(Context context) {
        // AdManager gets its factory before init is called. This is the reverse of VideoAdLoader's
        // order in ActivityAdInitializer.init.
        AdManager.setFactory(new AdFactory());
        AdManager.init(context, nativeNetworks, bannerNetworks);

        AdManager.setGlobalListener(new AdEventListener() {
            @Override public void onAdRequested(AdUnit unit) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(unit.getDisplayName()).append(StringDecoder.decode(new byte[]{}, "")).append(unit.getPlacementId()).append(StringDecoder.decode(new byte[]{}, "")).append(unit.getUnitId());
                DebugLog.flush();

                // The key starts as one decoded value and is replaced only for native units.
                // Native and non-native requests therefore reach AdLogger under separately decoded
                // keys.
                String key = StringDecoder.decode(new byte[]{}, "");
                if (unit.isNative()) key = StringDecoder.decode(new byte[]{}, "");

                AdLogger.logEvent(unit.getDisplayName(), key, StringDecoder.decode(new byte[]{}, ""));
            }

            // Opened, loaded and clicked callbacks only flush DebugLog; none of them reaches
            // AdLogger.
            @Override public void onAdOpened(AdUnit unit) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(unit.getDisplayName()).append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.flush();
            }

            @Override public void onAdLoaded(AdUnit unit) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(unit.getDisplayName()).append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.flush();
            }

            // Mirrors onAdRequested: the same native check chooses the AdLogger key, with the
            // display name as the first argument.
            @Override public void onAdRefreshed(AdUnit unit) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(unit.getDisplayName()).append(StringDecoder.decode(new byte[]{}, "")).append(unit.getPlacementId()).append(StringDecoder.decode(new byte[]{}, "")).append(unit.getUnitId());
                DebugLog.flush();

                String key = StringDecoder.decode(new byte[]{}, "");
                if (unit.isNative()) key = StringDecoder.decode(new byte[]{}, "");

                AdLogger.logEvent(unit.getDisplayName(), key, StringDecoder.decode(new byte[]{}, ""));
            }


            @Override public void onAdClicked(AdUnit unit) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(unit.getName()).append(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.flush();
            }

            // Dismissal also goes to AdLogger with the native-dependent key. It is the third and
            // last callback here that logs there.
            @Override public void onAdDismissed(AdUnit unit) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(unit.getDisplayName()).append(StringDecoder.decode(new byte[]{}, "")).append(unit.getLabel()).append(StringDecoder.decode(new byte[]{}, "")).append(unit.getPrice());
                DebugLog.flush();

                String key = StringDecoder.decode(new byte[]{}, "");
                if (unit.isNative()) key = StringDecoder.decode(new byte[]{}, "");

                AdLogger.logEvent(unit.getDisplayName(), key, StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }
}
