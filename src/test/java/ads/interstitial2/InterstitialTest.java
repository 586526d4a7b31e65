/*
 * Drives the game's interstitial bridge calls on the engine thread and watches, through a
 * recording proxy, what the shared InterstitialAds listener hears. setUp starts the activity,
 * clears placements, caps and failure flags, resets every unit-id map to an empty id and wraps the
 * global listener, so each test turns on a network by writing one id. Helpers run each bridge call
 * on the engine thread and then drain the main looper, where the loads and callbacks run.
 */
package ads.interstitial2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import ad.mediation.InterstitialManager;
import adconfig.AdConfigHolder;
import ads.limit.AdFrequencyCap;
import app.ads2.AdManager;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.MobclickAgent;
import com.velrara.games.merge.dogs.DogsMainActivity;
import com.velrara.games.merge.dogs.GameTestSupport;
import com.velrara.games.merge.dogs.protocol.CocosNativeCallAndroid;
import mediation.AdStats;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's interstitial calls (CNCA, on the engine thread) through InterstitialAds, the "multi"
 * placement and the network sources to the SDK stand-ins. The bridge's placement is the hidden
 * "", so a source's unit id is what its map holds under "".
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private DogsMainActivity activity;
    /** What app.ads2.AdManager's global listener was handed: "callback SourceClass". */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = GameTestSupport.startMain();
        GameTestSupport.idleMain();
        InterstitialAds.clearAll();
        // At 100 every probability roll hits, so no show is skipped at random.
        InterstitialAds.setInterstitialProbability(100);
        // Zeroing the last show time and the global gap means no earlier test's show blocks this
        // one.
        InterstitialAd2.lastShownTime = 0;
        InterstitialAd2.globalLimitMs = 0;
        AdFrequencyCap.configs.clear();
        AdFrequencyCap.recycle();
        AppLovinSdk.failLoads = false;
        MobileAds.failLoads = false;
        InterstitialManager.failLoads = false;
        AdStats.failLoads = false;
        // As app.ads2.AdManager's static block leaves them: every unit id is "".
        for (Map<String, String> map : Arrays.asList(AdManager.placementIdMap,
                AdConfigHolder.PlatformKeys.admobUnitIds, AdConfigHolder.PlatformKeys.admobAltUnitIds,
                AdManager.adUnitMap, AdManager.placementNameMap)) {
            map.put("", "");
        }
        MobclickAgent.events.clear();
        // The real listener is kept, and every call is forwarded to it after being logged, so the
        // game still gets its callbacks.
        final InterstitialListener global = InterstitialAds.getInterstitialListener();
        InterstitialAds.setInterstitialListener((InterstitialListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{InterstitialListener.class}, (p, m, a) -> {
                    // Each entry is the method name plus the simple class of the first argument,
                    // for example "onClosed InterstitialAd2"; calls with no arguments log the name
                    // alone.
                    events.add(m.getName() + (a == null ? "" : " " + a[0].getClass().getSimpleName()));
                    return m.invoke(global, a);
                }));
    }

    /** Runs a bridge call on the engine thread, as the game makes it, and waits for its answer. */
    private <T> T onGL(Callable<T> call) throws Exception {
        // The FutureTask carries the result or exception back, and get fails with a
        // TimeoutException if the engine thread does not run it within 5 s.
        FutureTask<T> task = new FutureTask<>(call);
        activity.runOnGLThread(task);
        return task.get(5, TimeUnit.SECONDS);
    }

    private void preload() throws Exception {
        // idleMain after the call lets the queued load and its callbacks run before the test
        // checks.
        onGL(() -> { CocosNativeCallAndroid.preLoadInterstitialAd_dogs(""); return null; });
        GameTestSupport.idleMain();
    }

    private boolean ready() throws Exception {
        return onGL(() -> CocosNativeCallAndroid.isPreLoadInterstitialAdSuccess_dogs(""));
    }

    private void show() throws Exception {
        onGL(() -> { CocosNativeCallAndroid.showInterstitialAd_dogs(""); return null; });
        GameTestSupport.idleMain();
    }

    @Test
    public void preloadReadyShowClosedThroughAppLovinMax() throws Exception {
        // Only the MAX map gets an id, so the events name InterstitialAd2 as the source.
        AdManager.placementIdMap.put("", "max-unit");
        preload();
        assertTrue(ready());
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        show();
        // The close reaches the game as one script (its text is hidden).
        assertEquals(Collections.singletonList(""), GameTestSupport.scripts(activity));
        // Closed counts the show (Umeng's event id is the hidden ""), then the MAX source loads again.
        assertEquals(Arrays.asList("onPreloaded InterstitialAd2", "onLoaded InterstitialAd2",
                "onClosed InterstitialAd2", "onPreloaded InterstitialAd2", "onLoaded InterstitialAd2"), events);
        assertEquals(Arrays.asList(""), MobclickAgent.events);
        assertTrue(ready());
    }

    @Test
    public void adMobSourceReportsOneCloseAndNoError() throws Exception {
        // With only the AdMob id set, every event is attributed to AdMobInterstitialAdapter.
        AdConfigHolder.PlatformKeys.admobUnitIds.put("", "admob-unit");
        preload();
        show();
        // Opened is not a close, and the close is not an error; then the source loads again.
        assertEquals(Arrays.asList("onPreloaded AdMobInterstitialAdapter", "onLoaded AdMobInterstitialAdapter",
                "onClosed AdMobInterstitialAdapter", "onPreloaded AdMobInterstitialAdapter",
                "onLoaded AdMobInterstitialAdapter"), events);
    }

    @Test
    public void aClickReachesThePerAdListenerAsAClick() {
        List<String> heard = new ArrayList<>();
        // An app.ads.InterstitialAd2 is held as this package's InterstitialAd2, and its listener
        // field is replaced by a recorder, so only the per-ad listener is observed.
        InterstitialAd2 source = new app.ads.InterstitialAd2(activity, "");
        source.listener = (InterstitialListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InterstitialListener.class}, (p, m, a) -> heard.add(m.getName()));
        source.notifyClicked();
        assertEquals(Collections.singletonList("onClicked"), heard);
    }

    @Test
    public void readyCheckOnTheEngineThreadBeforeAnyPreload() throws Exception {
        // setUp cleared the placements, so this is the first interstitial call, as after adConfig_dogs.
        assertFalse(ready());
        // adConfig_dogs clears the placements, and a ready check right after it must still answer
        // false.
        onGL(() -> { CocosNativeCallAndroid.adConfig_dogs(""); return null; });
        GameTestSupport.idleMain();
        assertFalse(ready());
    }

    @Test
    public void showProbabilityRollsZeroAndHundred() {
        // Repeated 50 times because the result comes from a roll; at 0 and 100 it must be the same
        // every time.
        for (int i = 0; i < 50; i++) {
            CocosNativeCallAndroid.setIDP_dogs(0);
            assertFalse(CocosNativeCallAndroid.isHitIDP_dogs());
            CocosNativeCallAndroid.setIDP_dogs(100);
            assertTrue(CocosNativeCallAndroid.isHitIDP_dogs());
        }
    }

    @Test
    public void failedNetworksFallThroughToTheNext() throws Exception {
        // Order 5 MAX, 2 AdMob, 217 second AdMob, 11 IronSource, 211 TopOn: only TopOn fills.
        AdManager.placementIdMap.put("", "max-unit");
        AdConfigHolder.PlatformKeys.admobUnitIds.put("", "admob-unit");
        AdConfigHolder.PlatformKeys.admobAltUnitIds.put("", "admob2-unit");
        AdManager.adUnitMap.put("", "ironsource-unit");
        AdManager.placementNameMap.put("", "topon-unit");
        // Three flags cover the four failing networks, since the AdMob flag fails both AdMob
        // units.
        AppLovinSdk.failLoads = true;
        MobileAds.failLoads = true;
        InterstitialManager.failLoads = true;
        preload();
        assertTrue(ready());
        show();
        // Each of the five sources reports one preload and four fail; onFailed is logged bare, so
        // it is called without arguments. The last event is TopOn's close, showing that the show
        // came from it.
        assertEquals(5L, events.stream().filter(e -> e.startsWith("onPreloaded")).count());
        assertEquals(4, Collections.frequency(events, "onFailed"));
        assertEquals("onClosed AnyThinkInterstitialAdapter", events.get(events.size() - 1));
    }

    @Test
    public void globalGapAndDailyCapStopShows() throws Exception {
        AdManager.placementIdMap.put("", "max-unit");
        preload();
        show();
        // After the close the source has loaded again, as in the first test.
        assertTrue(ready());
        // The show started the global gap the game sets in seconds: within it no source can show.
        CocosNativeCallAndroid.setGlobalTimeInterval_dogs(60);
        assertFalse(ready());
        CocosNativeCallAndroid.setGlobalTimeInterval_dogs(0);
        assertTrue(ready());
        // All sources are named "", so the game's limits under key "" with field "" apply: one show a
        // day. Placements made after the reset take it, and today's show already counts.
        onGL(() -> { CocosNativeCallAndroid.adLimitConfig_dogs("{\"\":{\"\":1}}"); return null; });
        onGL(() -> { CocosNativeCallAndroid.adConfig_dogs(""); return null; });
        GameTestSupport.idleMain();
        preload();
        assertFalse(ready());
    }

    @Test
    public void adConfigStartsThePlacementAfresh() throws Exception {
        // No unit id anywhere (the hidden strings): no source is made and the load times out.
        preload();
        assertFalse(ready());
        // 24 s of main-looper time lets the placement's load timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24));
        // getOrCreate returns the placement the preload made, whose flags show a finished, failed
        // load.
        InterstitialAd2 placement = AdRegistry.getInstance().getOrCreate("");
        assertTrue(placement.failed && !placement.loading);
        // The placement keeps the sources it made (none), so a unit id set now is not used ...
        AdManager.placementIdMap.put("", "max-unit");
        preload();
        assertFalse(ready());
        // ... until adConfig_dogs clears the placements.
        onGL(() -> { CocosNativeCallAndroid.adConfig_dogs(""); return null; });
        GameTestSupport.idleMain();
        preload();
        // The fresh placement reads the MAX id and loads.
        assertTrue(ready());
    }
}
