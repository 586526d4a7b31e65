/*
 * Exercises the DogsApplovinMaxTest screen under Robolectric: it opens the screen, clicks each
 * button and watches the ad listeners. setUp resets the static state the ad classes keep between
 * tests and fills the unit-id maps, and tearDown empties those maps again. Listeners are wrapped
 * by recorder, so every callback name lands in calls and most checks compare that list. Opening
 * and every click are followed by idling the main looper, because the screen posts its work there.
 */
package com.velrara.games.merge.dogs;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.Button;

import ads.interstitial2.InterstitialAd2;
import ads.interstitial2.InterstitialAds;
import ads.interstitial2.InterstitialListener;
import ads.limit.AdFrequencyCap;
import ads.video.VideoAdCache;
import ads.video.VideoAdListener;
import ads.video.VideoAdLoader;
import app.ads2.ActivityAdInitializer;
import app.ads2.AdInitializer;
import app.ads2.AdManager;
import app.bridge.AppContext;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AppLovin MAX test screen: opens, preloads, and its four buttons, with MAX unit ids in the maps. */
@RunWith(RobolectricTestRunner.class)
public class ApplovinMaxTestScreenTest {
    /**
     * Callback names in the order the recorders saw them; every recorder made in one test shares
     * this list.
     */
    private final List<String> calls = new ArrayList<>();
    private DogsApplovinMaxTest screen;

    @Before
    public void setUp() throws Exception {
        // The cache keeps its single instance in a private static field, so reflection is used to
        // drop it.
        Field cache = VideoAdCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null); // one pooled video per JVM otherwise, made with an earlier test's ids
        InterstitialAds.clearAll();
        // Resetting these statics keeps timing and caps left over from an earlier test out of this
        // one.
        InterstitialAd2.lastShownTime = 0;
        InterstitialAd2.globalLimitMs = 0;
        AdFrequencyCap.configs.clear();
        AdFrequencyCap.recycle();
        // Loads succeed and the debugger flag starts false, so opensInitialisesAndPreloads can see
        // the screen set it.
        VideoAdLoader.enabled = true;
        AppLovinSdk.failLoads = false;
        AppLovinSdk.mediationDebuggerShown = false;
        // Hidden keys: every map is keyed by "". Only the MAX units get an id.
        ActivityAdInitializer.maxUnitIds.put("", "max-video");
        AdManager.placementIdMap.put("", "max-inter");
        AdInitializer.maxUnitIds.put("", "max-banner");
    }

    @After
    public void tearDown() {
        // Puts back empty ids so later test classes do not find MAX ids in these shared static
        // maps.
        ActivityAdInitializer.maxUnitIds.put("", "");
        AdManager.placementIdMap.put("", "");
        AdInitializer.maxUnitIds.put("", "");
    }

    private void open() {
        screen = Robolectric.buildActivity(DogsApplovinMaxTest.class).setup().get();
        GameTestSupport.idleMain();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        GameTestSupport.idleMain();
    }

    /** A listener that records each call by name and passes it on to target (if any). */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type, T target) {
        // A dynamic proxy for the one interface. The Object methods are answered here, so they are
        // neither recorded nor passed to target.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            switch (m.getName()) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return "recorder";
            }
            // Every other method name is recorded before delegating, so calls keeps the order of
            // invocation even when target forwards further.
            calls.add(m.getName());
            // With no target the proxy returns null. That fits void listener methods, but a method
            // returning a primitive would fail to unbox.
            return target == null ? null : m.invoke(target, args);
        });
    }

    private VideoAdLoader video() throws Exception {
        // rewardedVideo is a private field of the screen, read by reflection so tests can check
        // the loader the screen made and hook into it.
        Field field = DogsApplovinMaxTest.class.getDeclaredField("rewardedVideo");
        field.setAccessible(true);
        return (VideoAdLoader) field.get(screen);
    }

    @Test
    public void opensInitialisesAndPreloads() throws Exception {
        open();
        // Opening must register the screen as the current activity before anything else is
        // checked.
        assertSame(screen, AppContext.currentActivity);
        for (int id : new int[]{R.id.btnVideo, R.id.btnInter, R.id.btnShowBanner, R.id.btnHideBanner}) {
            assertTrue(screen.findViewById(id) instanceof Button);
        }
        assertTrue(AppLovinSdk.mediationDebuggerShown);
        // Preloading must be complete once open() has idled the looper: the video can be shown,
        // and an interstitial is ready under the key "".
        assertTrue(video().canShow());
        assertTrue(InterstitialAds.isReady(""));
    }

    @Test
    public void videoButtonPlaysTheVideo() throws Exception {
        open();
        video().setListener(recorder(VideoAdListener.class, null));
        click(R.id.btnVideo);
        // RewardedAd posts the display and hide on, the reward not: the reward comes first.
        assertEquals(Arrays.asList("onRewarded", "onOpened", "onClosed"), calls);
    }

    @Test
    public void interstitialButtonShowsTheInterstitial() {
        GameTestSupport.startMain(); // a close is told to the game through the main activity's listener
        open();
        // The recorder forwards to the listener already installed, so the game-side handling still
        // runs while the calls are recorded.
        InterstitialAds.setInterstitialListener(
                recorder(InterstitialListener.class, InterstitialAds.getInterstitialListener()));
        click(R.id.btnInter);
        assertTrue(calls.contains("onClosed"));
    }

    @Test
    public void bannerButtonsShowAndHideTheBanner() {
        open();
        ViewGroup container = screen.findViewById(R.id.flBanner);
        click(R.id.btnShowBanner);
        assertEquals(1, container.getChildCount());
        // The banner is inflated into a child layout, and its MaxAdView sits inside the slot with
        // id ad_banner_view, not directly in the container.
        ViewGroup slot = container.getChildAt(0).findViewById(R.id.ad_banner_view);
        assertTrue(slot.getChildCount() > 0 && slot.getChildAt(0) instanceof MaxAdView);
        click(R.id.btnHideBanner);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void buttonsShowNothingWhenNothingLoaded() throws Exception {
        // Set before open() so that every preload fails from the start.
        AppLovinSdk.failLoads = true;
        open();
        video().setListener(recorder(VideoAdListener.class, null));
        InterstitialAds.setInterstitialListener(
                recorder(InterstitialListener.class, InterstitialAds.getInterstitialListener()));
        // Cleared after the listeners are installed, so only callbacks caused by the two clicks
        // are judged.
        calls.clear();
        click(R.id.btnVideo);
        click(R.id.btnInter);
        // Neither click may open or close an ad; other callbacks, such as load failures, are
        // allowed in the list.
        assertFalse(calls.contains("onOpened") || calls.contains("onClosed"));
    }
}
