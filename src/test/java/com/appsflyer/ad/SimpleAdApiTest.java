/*
 * Drives the rewarded, interstitial and banner singletons and records every AdListener callback in
 * order. Each test starts the main activity fresh and resets the static entries; load failures are
 * switched on and off through AdStats.failLoads, and the main looper is idled or advanced to run
 * loads, retries and reloads.
 */
package com.appsflyer.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.anythink.ATBannerViewWrapper;
import com.velrara.games.merge.dogs.DogsMainActivity;
import com.velrara.games.merge.dogs.GameTestSupport;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mediation.AdStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleAdApiTest {

    /**
     * Filled by the listener proxy, so callbacks from every ad type land here in one order.
     */
    private final List<String> calls = new ArrayList<>();
    /** Records each callback as "Name:entry", e.g. "Show:shop" for onAdShow("shop"). */
    private final AdListener listener = (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
            new Class<?>[]{AdListener.class}, (proxy, method, args) -> {
                // substring(4) drops the four-letter onAd prefix of each method name; the proxy
                // expects every AdListener method to take the entry as its first argument.
                calls.add(method.getName().substring(4) + ":" + args[0]);
                return null;
            });
    private DogsMainActivity activity;

    @Before
    public void setUp() {
        AdStats.failLoads = false;
        // The entries are static; Loaded reports the stored entry (Loaded:shop after the shop
        // close), so these start each test with no earlier entry.
        AppsFlyerRewarded.videoEntry = "";
        AppsFlyerInterstitial.interstitialEntry = "";
        activity = GameTestSupport.startMain();
    }

    @Test
    public void rewardedAndInterstitialShowWithTheEntryAndReloadAfterClose() {
        AppsFlyerRewarded rewarded = AppsFlyerRewarded.getInstance().setUnitId("r1").setAdListener(listener).init(activity);
        GameTestSupport.idleMain();
        rewarded.showRewardedVideo("shop");
        GameTestSupport.idleMain();
        // The first Loaded comes from init, before any show; the last is the reload started by the
        // close, still tagged with the entry shown.
        assertEquals("[Loaded:, Show:shop, Rewarded:shop, Closed:shop, Loaded:shop]", calls.toString());

        calls.clear();
        AppsFlyerInterstitial interstitial = AppsFlyerInterstitial.getInstance().setUnitId("i1").setAdListener(listener).init(activity);
        GameTestSupport.idleMain();
        interstitial.showInterstitialAd("level");
        GameTestSupport.idleMain();
        assertEquals("[Loaded:, Show:level, Closed:level, Loaded:level]", calls.toString());
        assertTrue(interstitial.getLastShowInterstitialTime() > 0);
    }

    @Test
    public void rewardedRetriesEveryFiveSecondsUntilLoaded() {
        AdStats.failLoads = true;
        AppsFlyerRewarded rewarded = AppsFlyerRewarded.getInstance().setUnitId("r1").setAdListener(listener).init(activity);
        GameTestSupport.idleMain();
        assertFalse(rewarded.hasRewardedVideo(""));
        // Within the first 5 s the initial load and its retries fail three times in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[LoadFailed:, LoadFailed:, LoadFailed:]", calls.toString());
        AdStats.failLoads = false;
        // With loads working again, the next retry succeeds and only one Loaded follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[LoadFailed:, LoadFailed:, LoadFailed:, Loaded:]", calls.toString());
        assertTrue(rewarded.hasRewardedVideo(""));
    }

    @Test
    public void bannerShowsOnceAtTheBottomAndHideLoadsAFreshOne() {
        RelativeLayout container = activity.getBannerContainer();
        AppsFlyerBanner banner = AppsFlyerBanner.getInstance().setUnitId("b1").setAdListener(listener);
        AdStats.failLoads = true;
        banner.init(activity, container);
        GameTestSupport.idleMain();
        AdStats.failLoads = false;
        // After a failed load a show only loads again.
        banner.showBannerAd(0);
        GameTestSupport.idleMain();
        assertNull(bannerIn(container));
        assertEquals("[LoadFailed:, Loaded:]", calls.subList(0, 2).toString());

        // The banner loaded by the previous show goes up at once, and the second call adds no
        // second view (bannerIn asserts at most one).
        banner.showBannerAd(0);
        banner.showBannerAd(0);
        View shown = bannerIn(container);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shown.getLayoutParams();
        assertEquals(width, params.width);
        // The height keeps a 6.4 : 1 ratio to the full screen width, truncated by the int cast: a
        // 1080 px width gives 168 px.
        assertEquals((int) (width / 6.4f), params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        banner.hideBannerAd();
        GameTestSupport.idleMain();
        assertNull(shown.getParent());
        // The second Loaded is the fresh load the hide started, after the one from the
        // show-triggered load.
        assertEquals(2, Collections.frequency(calls, "Loaded:"));
    }

    /** The one banner in the container, or null. */
    private static View bannerIn(RelativeLayout container) {
        View found = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ATBannerViewWrapper) {
                // Fails the test if a second banner wrapper is in the container.
                assertNull(found);
                found = container.getChildAt(i);
            }
        }
        return found;
    }
}
