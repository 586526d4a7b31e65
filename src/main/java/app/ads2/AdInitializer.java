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
    private static final int[] placementIdsA = AdIdConfig.placementIdsA;
    private static final int[] placementIdsB = AdIdConfig.placementIdsB;

    public static Map<String, String> extrasFirst;
    public static Map<String, String> extrasSecond;
    public static Map<String, String> extrasThird;

    static {
        extrasFirst = new HashMap<>();
        extrasSecond = new HashMap<>();
        extrasThird = new HashMap<>();

        AdConfigHolder.settings.mapOne.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.settings.mapOne.put(StringDecoder.decode(new byte[]{}, ""), "");

        AdConfigHolder.settings.mapTwo.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.settings.mapTwo.put(StringDecoder.decode(new byte[]{}, ""), "");

        AdConfigHolder.settings.mapThree.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        AdConfigHolder.settings.mapThree.put(StringDecoder.decode(new byte[]{}, ""), "");

        extrasFirst.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        extrasFirst.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        extrasSecond.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        extrasSecond.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        extrasThird.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    public static void init(Context context) {
        AdManager.setFactory(new AdFactory());
        AdManager.init(context, placementIdsA, placementIdsB);

        AdManager.setGlobalListener(new AdEventListener() {
            @Override public void onAdRequested(AdUnit unit) {
                StringDecoder.decode(new byte[]{}, "");
                new StringBuilder().append(unit.getDisplayName()).append(StringDecoder.decode(new byte[]{}, "")).append(unit.getPlacementId()).append(StringDecoder.decode(new byte[]{}, "")).append(unit.getUnitId());
                DebugLog.flush();

                String key = StringDecoder.decode(new byte[]{}, "");
                if (unit.isNative()) key = StringDecoder.decode(new byte[]{}, "");

                AdLogger.logEvent(unit.getDisplayName(), key, StringDecoder.decode(new byte[]{}, ""));
            }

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
