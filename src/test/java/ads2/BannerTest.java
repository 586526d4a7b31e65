/*
 * Drives the bottom banner through the game's native calls and checks which network view ends up
 * in the banner holder once the main looper has run. setUp clears the controller's banner and
 * every unit id before each test, so a test picks the networks that can load by putting ids into
 * their maps. Timing comes from Robolectric's paused main looper: idleMain runs posted work and
 * load answers, and idleFor moves the clock up to the load timeout.
 */
package ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.mediation.InterstitialManager;
import adconfig.AdConfigHolder;
import ads.AdController;
import app.ads2.AdInitializer;
import com.anythink.ATBannerViewWrapper;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.velrara.games.merge.dogs.DogsMainActivity;
import com.velrara.games.merge.dogs.GameTestSupport;
import com.velrara.games.merge.dogs.R;
import com.velrara.games.merge.dogs.protocol.CocosNativeCallAndroid;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import mediation.AdStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bottom banner from the game's calls: ads/BottomBannerAd binds its layout through AdManager,
 * AdUnitCache and MultiAdUnit, which loads one unit per network of AdIdConfig.bannerNetworks and
 * shows the first finished one in the holder's ad_banner_view. All unit ids are hidden (""), so
 * each test puts one under the placement "" of the map its unit reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /** The unit-id maps of the banner units: 11 IronSource, 211 TopOn, 5 MAX, 2 and 217 AdMob. */
    private static Iterable<Map<String, String>> unitIdMaps() {
        // The maps are static and shared by all tests, so an id put in during one test stays until
        // setUp overwrites it.
        return Arrays.asList(AdInitializer.ironSourceUnitIds, AdInitializer.topOnUnitIds, AdInitializer.maxUnitIds,
                AdConfigHolder.settings.admobUnitIds, AdConfigHolder.settings.admobAltUnitIds);
    }

    @Before
    public void setUp() {
        // The controller is a singleton; without this a banner bound in an earlier test would be
        // reused instead of built.
        AdController.getInstance().bottomBanner = null;
        // Overwrites every unit's id so that no network loads unless the test itself puts an id
        // in.
        for (Map<String, String> map : unitIdMaps()) {
            map.put("", "");
        }
        // These static switches make the SDK loads fail; a test that sets one (as the order test
        // does with AdStats) would otherwise break the tests after it.
        MobileAds.failLoads = false;
        AppLovinSdk.failLoads = false;
        InterstitialManager.failLoads = false;
        AdStats.failLoads = false;
    }

    private static ViewGroup adBannerView(DogsMainActivity activity) {
        return (ViewGroup) activity.getBannerContainer().findViewById(R.id.ad_banner_view);
    }

    /** The network view the winning unit put into the holder, or null. */
    private static View shownAd(DogsMainActivity activity) {
        ViewGroup banner = adBannerView(activity);
        // The winning unit replaces the holder's content, so more than one child would mean a
        // second ad was added on top.
        assertTrue(banner.getChildCount() <= 1);
        // getChildAt returns null for an empty holder, which is how the timeout test sees that
        // nothing was shown.
        return banner.getChildAt(0);
    }

    /**
     * Robolectric leaves the activity window's visibility GONE (the window manager never reports
     * the app visible); on a device it is VISIBLE after onResume. TopOn's BannerView shows its ad
     * only in a visible window.
     */
    private static void showWindow(DogsMainActivity activity) throws Exception {
        // The decor view's parent is the window's view root; its handleAppVisibility method is not
        // public, so it is found and called by reflection.
        Object viewRoot = activity.getWindow().getDecorView().getParent();
        Method handleAppVisibility = viewRoot.getClass().getDeclaredMethod("handleAppVisibility", boolean.class);
        handleAppVisibility.setAccessible(true);
        handleAppVisibility.invoke(viewRoot, true);
        GameTestSupport.idleMain();
    }

    @Test
    public void showPutsNetworkBannerAtBottomAndHideTakesItAway() {
        DogsMainActivity activity = GameTestSupport.startMain();
        // Only the AdMob map gets an id, so its AdView is the only unit that can finish.
        AdConfigHolder.settings.admobUnitIds.put("", "admob-banner-unit");

        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        // The show call only posts the load; nothing is in the holder until the main looper runs
        // it and the SDK's answer.
        GameTestSupport.idleMain();

        assertTrue(shownAd(activity) instanceof AdView);
        // isShown also requires every parent up to the window to be visible, so this checks that
        // the banner sits where it can be seen.
        assertTrue(adBannerView(activity).isShown());

        // The game shows it again: the banner stays up.
        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();
        assertTrue(shownAd(activity) instanceof AdView);

        CocosNativeCallAndroid.hideBottomBannerAd_dogs();
        GameTestSupport.idleMain();

        // Hide removes the holder itself from the container, not just its ad, so the lookup finds
        // nothing.
        assertNull(activity.getBannerContainer().findViewById(R.id.ad_banner_view));

        // A show after the hide puts a banner up again.
        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();
        assertTrue(shownAd(activity) instanceof AdView);
        assertTrue(adBannerView(activity).isShown());
    }

    @Test
    public void cacheMakesAUnitForALookupWithoutARequest() {
        GameTestSupport.startMain();
        assertTrue(AdUnitCache.getInstance().getUnit("no-request", 0, null) instanceof MultiAdUnit);
    }

    @Test
    public void firstFinishedUnitInListOrderWinsAndFailedUnitFallsThrough() {
        DogsMainActivity activity = GameTestSupport.startMain();
        // TopOn first: its answer takes one more main-looper turn than AdMob's.
        AdManager.init(activity.getApplicationContext(), null, new int[]{211, 2});
        AdInitializer.topOnUnitIds.put("", "topon-order-unit");
        AdConfigHolder.settings.admobUnitIds.put("", "admob-order-unit");

        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();
        assertTrue(shownAd(activity) instanceof ATBannerViewWrapper);

        // Destroys the current banner so the next show runs a fresh waterfall instead of keeping
        // the TopOn view.
        CocosNativeCallAndroid.adConfig_dogs("");
        // With TopOn's load failing, the waterfall falls through to the next unit in the list and
        // AdMob's view is shown.
        AdStats.failLoads = true;
        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();
        assertTrue(shownAd(activity) instanceof AdView);
    }

    @Test
    public void loadTimeoutEndsWaterfallThatNeverFinishes() {
        DogsMainActivity activity = GameTestSupport.startMain();
        // No unit has an id: nothing loads, and the waterfall stays pending.
        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        // Set after the first show has started its waterfall, so this id only matters once that
        // waterfall has ended.
        AdConfigHolder.settings.admobUnitIds.put("", "admob-timeout-unit");
        // A pending waterfall is not restarted by the next show.
        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();
        assertNull(shownAd(activity));

        // 7.9 s is just under the load timeout; the pending waterfall still swallows this show and
        // nothing appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();
        assertNull(shownAd(activity));

        // After 8 s it ends as failed, and the next show loads anew.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shownAd(activity));
        // The new waterfall reads the maps again and finds the AdMob id put in before the timeout.
        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();
        assertTrue(shownAd(activity) instanceof AdView);
    }

    @Test
    public void adConfigDestroysBannerAndNextShowLoadsAnew() {
        DogsMainActivity activity = GameTestSupport.startMain();
        AdConfigHolder.settings.admobUnitIds.put("", "admob-reset-unit");
        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();
        View first = shownAd(activity);
        assertTrue(first instanceof AdView);

        CocosNativeCallAndroid.adConfig_dogs("");
        GameTestSupport.idleMain();
        // The controller drops its banner, so the next show has to build and load a new one.
        assertNull(AdController.getInstance().bottomBanner);
        assertNull(activity.getBannerContainer().findViewById(R.id.ad_banner_view));

        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();
        View second = shownAd(activity);
        assertTrue(second instanceof AdView);
        assertNotSame(first, second);
    }

    @Test
    public void topOnUnitShowsItsBannerThroughBannerView() throws Exception {
        DogsMainActivity activity = GameTestSupport.startMain();
        // Must come before the show, or TopOn's view would hold its ad back and the child checks
        // below would fail.
        showWindow(activity);
        AdInitializer.topOnUnitIds.put("", "topon-view-unit");

        CocosNativeCallAndroid.showBottomBannerAd_dogs();
        GameTestSupport.idleMain();

        ATBannerViewWrapper wrapper = (ATBannerViewWrapper) shownAd(activity);
        assertEquals(1, wrapper.getChildCount());
        // The wrapper's one child is a TextView carrying the unit id, which ties the shown view to
        // the id put in above.
        assertTrue(((TextView) wrapper.getChildAt(0)).getText().toString().contains("topon-view-unit"));
        assertTrue(wrapper.getChildAt(0).isShown());
    }
}
