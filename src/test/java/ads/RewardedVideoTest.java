/*
 * Plays rewarded videos through the game's bridge calls and compares the scripts the game receives
 * with the expected sequence. A static failLoads flag switches each network's loads off, and
 * writing a unit id switches it on. setUp and tearDown reset the cached pool, loader switches,
 * caps, flags and ids, so every test starts with no network able to load.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.mediation.InterstitialManager;
import adconfig.AdConfigHolder;
import ads.limit.AdFrequencyCap;
import ads.video.VideoAdCache;
import ads.video.VideoAdLoader;
import app.ads2.ActivityAdInitializer;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.MobclickAgent;
import com.velrara.games.merge.dogs.DogsMainActivity;
import com.velrara.games.merge.dogs.GameTestSupport;
import com.velrara.games.merge.dogs.protocol.CocosNativeCallAndroid;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rewarded video from the game's three bridge calls through RewardedVideoAd2, VideoAdLoader, the
 * pool and each network's adapter and stand-in, back to the game. All unit-id keys are hidden ("",
 * ActivityAdInitializer.eventKey), so each test puts an id under "" in the map its network reads:
 * MAX maxUnitIds, AdMob activitySettings.admobUnitIds, TopOn topOnUnitIds. The game hears the pool's platform "multi",
 * so each script is "multi" + tag (+ the reward flag on close).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    private static final String TAG = "level_end";
    /**
     * Each test enables a network by writing its id under this key in that network's map.
     */
    private static final String KEY = ActivityAdInitializer.eventKey;

    @Before
    public void setUp() throws Exception {
        // The pool is dropped first, so the next one is built from the ids each test writes.
        clearCache();
        VideoAdLoader.enabled = true;
        VideoAdLoader.unitConfigs = null;
        // Limits left by an earlier adLimitConfig_dogs call would otherwise cap this test's
        // videos.
        AdFrequencyCap.configs.clear();
        AdFrequencyCap.recycle();
        AppLovinSdk.failLoads = false;
        MobileAds.failLoads = false;
        InterstitialManager.failLoads = false;
        mediation.AdStats.failLoads = false;
        clearIds();
    }

    @After
    public void tearDown() throws Exception {
        // Reset again so that tests elsewhere that share these statics start with loads succeeding
        // and no ids.
        AppLovinSdk.failLoads = false;
        MobileAds.failLoads = false;
        clearIds();
        clearCache();
    }

    /** The video pool is cached per unit for the life of the JVM, with its ids read when built. */
    private static void clearCache() throws Exception {
        // Nulling the private static instance through reflection discards the cached pool and the
        // ids it captured.
        Field cache = VideoAdCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    private static void clearIds() {
        ActivityAdInitializer.ironSourceUnitIds.put(KEY, "");
        ActivityAdInitializer.topOnUnitIds.put(KEY, "");
        ActivityAdInitializer.maxUnitIds.put(KEY, "");
        AdConfigHolder.activitySettings.admobUnitIds.put(KEY, "");
        AdConfigHolder.activitySettings.admobAltUnitIds.put(KEY, "");
    }

    /** Starts the game with the pool built, its first loads answered, and no script recorded yet. */
    private static DogsMainActivity start() throws InterruptedException {
        DogsMainActivity activity = GameTestSupport.startMain();
        GameTestSupport.idleMain();
        // Scripts from start-up are fetched and then cleared, so later comparisons see only the
        // test's own calls.
        GameTestSupport.scripts(activity);
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        return activity;
    }

    /** Runs the main looper's tasks due within the next {@code seconds}. */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * One full play is open and rewarded, each as "multi" plus the tag, then the close with "true"
     * added; for level_end that is multilevel_end, multilevel_end, multilevel_endtrue.
     */
    private static List<String> played(String tag) {
        return Arrays.asList("multi" + tag, "multi" + tag, "multi" + tag + "true");
    }

    @Test
    public void preloadReadyShowGivesGameOpenRewardedClose() throws Exception {
        ActivityAdInitializer.maxUnitIds.put(KEY, "max-rewarded");
        DogsMainActivity activity = start();

        CocosNativeCallAndroid.preLoadVideoAd_dogs(TAG);
        GameTestSupport.idleMain();
        assertTrue(CocosNativeCallAndroid.isPreLoadVideoAdSuccess_dogs(TAG));

        // Cleared just before the show, so the last assertion counts only the events the show
        // produced.
        MobclickAgent.events.clear();
        CocosNativeCallAndroid.showVideoAd_dogs(TAG);
        GameTestSupport.idleMain();

        assertEquals(played(TAG), GameTestSupport.scripts(activity));
        // The global listener (Umeng, AdLogger) heard the concrete network too.
        assertFalse(MobclickAgent.events.isEmpty());
    }

    @Test
    public void loadFailureReachesGame() throws Exception {
        ActivityAdInitializer.maxUnitIds.put(KEY, "max-rewarded");
        // MAX is the only network with an id and its loads fail, so nothing can fill.
        AppLovinSdk.failLoads = true;
        DogsMainActivity activity = start();

        CocosNativeCallAndroid.preLoadVideoAd_dogs(TAG);
        // Advancing 11 s lets the pool's load timeout run before the checks.
        idleFor(11);
        // A failed preload is not told to the game; a show that cannot load is, at the pool's timeout.
        assertTrue(GameTestSupport.scripts(activity).isEmpty());
        assertFalse(CocosNativeCallAndroid.isPreLoadVideoAdSuccess_dogs(TAG));
        CocosNativeCallAndroid.showVideoAd_dogs(TAG);
        idleFor(11);

        // The game hears one script with no reward flag, because the play never started.
        assertEquals(Arrays.asList("multi" + TAG), GameTestSupport.scripts(activity));
    }

    @Test
    public void poolFallsThroughToNextNetwork() throws Exception {
        // MAX and AdMob take the pool's two load slots and fail; TopOn, fifth in the order, loads next.
        ActivityAdInitializer.maxUnitIds.put(KEY, "max-rewarded");
        AdConfigHolder.activitySettings.admobUnitIds.put(KEY, "admob-rewarded");
        ActivityAdInitializer.topOnUnitIds.put(KEY, "topon-rewarded");
        // With both earlier networks failing, a ready preload can only come from the TopOn id.
        AppLovinSdk.failLoads = true;
        MobileAds.failLoads = true;
        DogsMainActivity activity = start();

        CocosNativeCallAndroid.preLoadVideoAd_dogs(TAG);
        GameTestSupport.idleMain();
        assertTrue(CocosNativeCallAndroid.isPreLoadVideoAdSuccess_dogs(TAG));
        CocosNativeCallAndroid.showVideoAd_dogs(TAG);
        GameTestSupport.idleMain();

        assertEquals(played(TAG), GameTestSupport.scripts(activity));
    }

    @Test
    public void showWhileNotReadyPlaysOnceLoaded() throws Exception {
        ActivityAdInitializer.maxUnitIds.put(KEY, "max-rewarded");
        DogsMainActivity activity = start();
        // Nothing is preloaded, so the show has to load before it can play.
        CocosNativeCallAndroid.showVideoAd_dogs(TAG);
        // Run the show's tasks only until the game hears the close; the next load is still queued.
        for (int i = 0; i < 20 && GameTestSupport.scripts(activity).size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(played(TAG), GameTestSupport.scripts(activity));
        // That queued load has not run, so the tag is not ready yet.
        assertFalse(CocosNativeCallAndroid.isPreLoadVideoAdSuccess_dogs(TAG));

        // Cleared so the second comparison sees only this show's scripts.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        CocosNativeCallAndroid.showVideoAd_dogs(TAG);
        GameTestSupport.idleMain();
        // The show started a load, and the video plays once it has loaded.
        assertEquals(played(TAG), GameTestSupport.scripts(activity));
    }

    @Test
    public void limitConfigCapsDailyVideosAndSetsInterval() throws Exception {
        ActivityAdInitializer.maxUnitIds.put(KEY, "max-rewarded");
        DogsMainActivity activity = start();
        // Every field of a placement's limits is read under the hidden key "", and every network is
        // named "": 2 videos a day, 2 interstitials a day, 2 s between interstitials.
        CocosNativeCallAndroid.adLimitConfig_dogs("{\"\":{\"\":2}}");
        // Then the ad config, which recycles the video ad and builds and loads a new one.
        RewardedVideoAd2 first = AdController.getInstance().rewardedVideoAd;
        CocosNativeCallAndroid.adConfig_dogs("{}");
        GameTestSupport.idleMain();
        assertNotSame(first, AdController.getInstance().rewardedVideoAd);

        // Two rounds use up the limit of 2 videos a day set above.
        for (int i = 0; i < 2; i++) {
            Cocos2dxJavascriptJavaBridge.scripts.clear();
            CocosNativeCallAndroid.preLoadVideoAd_dogs(TAG);
            GameTestSupport.idleMain();
            assertTrue(CocosNativeCallAndroid.isPreLoadVideoAdSuccess_dogs(TAG));
            // The interval is for interstitials only: the second video plays at once.
            CocosNativeCallAndroid.showVideoAd_dogs(TAG);
            GameTestSupport.idleMain();
            assertEquals(played(TAG), GameTestSupport.scripts(activity));
        }
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        CocosNativeCallAndroid.preLoadVideoAd_dogs(TAG);
        GameTestSupport.idleMain();
        // The third preload is refused because today's count already meets the limit.
        assertFalse(CocosNativeCallAndroid.isPreLoadVideoAdSuccess_dogs(TAG));
        CocosNativeCallAndroid.showVideoAd_dogs(TAG);
        // The show cannot load either, and after the pool's timeout the game hears a single
        // script, as in loadFailureReachesGame.
        idleFor(11);
        assertEquals(Arrays.asList("multi" + TAG), GameTestSupport.scripts(activity));

        // The same JSON gives interstitials a 2 s interval: one show (of 2 a day) caps them for now.
        AdFrequencyCap interstitial = AdFrequencyCap.of(activity, "", "interstitial");
        assertFalse(interstitial.isCapped());
        // One recorded show already starts the 2 s interval, so the cap holds at once even though
        // only 1 of the 2 daily shows is used.
        interstitial.recordShow(activity);
        assertTrue(interstitial.isCapped());
    }
}
