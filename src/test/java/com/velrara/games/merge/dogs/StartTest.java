/*
 * Checks the start sequence and how DogsMainActivity passes lifecycle changes, the back key, share
 * results and network changes on to the game. reset clears static flags because each test starts a
 * new main activity and checks those flags from scratch. Calls into the game are observed through
 * the scripts the bridge records. They are always read through GameTestSupport.scripts, so the
 * engine thread has drained first.
 */
package com.velrara.games.merge.dogs;

import static com.velrara.games.merge.dogs.GameTestSupport.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import ads.AdController;
import ads.util.ShareHelper;

import com.adjust.sdk.Adjust;
import com.velrara.games.merge.dogs.protocol.CocosNativeCallAndroid;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The start (App, launcher, main activity) and the main activity's callbacks into the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void reset() {
        // Without these resets, a flag left true by an earlier test would pass the checks that
        // expect it set even if this start never set it.
        DogsMainActivity.instance = null;
        GameState.cocosReady = false;
        GameState.resumed = false;
        GameState.networkAvailable = false;
        ShareHelper.sharePackage = null;
        Adjust.resumed = false;
    }

    @Test
    public void appLauncherAndMainActivityStart() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);

        // Both hidden strings are "", so isConstantMatch() is true: the launcher sends action "" to its own package.
        DogsLauncherEmptyActivity launcher = Robolectric.buildActivity(DogsLauncherEmptyActivity.class).setup().get();
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals("", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage());
        // No component and an empty query result mean the intent is implicit and nothing in the
        // package answers it, yet the launcher still finishes.
        assertNull(sent.getComponent());
        assertTrue(app.getPackageManager().queryIntentActivities(sent, 0).isEmpty());
        assertTrue(launcher.isFinishing());

        DogsMainActivity main = GameTestSupport.startMain();
        assertSame(main, DogsMainActivity.instance);
        assertSame(main, AdController.mainActivity);
        assertTrue(GameState.cocosReady && GameState.resumed);
        assertTrue(Adjust.resumed); // App's lifecycle callbacks
        RelativeLayout frame = main.getFrameLayout();
        View mask = AdController.getInstance().maskView;
        // Exactly three children, with the banner container second and the mask on top; the first
        // child is not checked here.
        assertEquals(3, frame.getChildCount());
        assertSame(main.getBannerContainer(), frame.getChildAt(1));
        assertSame(mask, frame.getChildAt(2));
        assertEquals(Collections.singletonList(""), scripts(main)); // onResume told the game

        // The game's "engine ready" call fades the mask out over 700 ms.
        CocosNativeCallAndroid.directorInitSuccess_dogs();
        // 800 ms gives the 700 ms fade time to end, after which the mask is expected to be out of
        // the frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(mask.getParent());
    }

    @Test
    public void lifecycleReachesGameOnEngineThread() throws Exception {
        ActivityController<DogsMainActivity> controller = Robolectric.buildActivity(DogsMainActivity.class).setup();
        DogsMainActivity main = controller.get();
        // The start's scripts are drained and then cleared, so only the pause's call is counted.
        scripts(main);
        Cocos2dxJavascriptJavaBridge.scripts.clear();

        // While the engine thread is busy, nothing reaches the game: the calls wait for that thread.
        CountDownLatch hold = new CountDownLatch(1);
        // This task blocks the engine thread until hold is released, so anything queued after it
        // stays pending.
        main.runOnGLThread(() -> {
            try {
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        });
        controller.pause();
        // GameState.resumed changes at once on the main thread while the game's call waits, so the
        // two are checked apart.
        assertFalse(GameState.resumed);
        assertTrue(Cocos2dxJavascriptJavaBridge.scripts.isEmpty());
        hold.countDown();
        // Releasing the latch lets the queued pause call run, and scripts then sees exactly one
        // entry.
        assertEquals(Collections.singletonList(""), scripts(main));

        controller.resume();
        assertTrue(GameState.resumed);
        main.onBackPressed();
        assertFalse(main.isFinishing()); // the game decides about the back key

        // The share chooser returns with request code 10; the game hears the channel and whether 3.5 s passed.
        CocosNativeCallAndroid.doShare_dogs("chat", "{}");
        ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10, share.requestCode);
        shadowOf(main).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        // The last entry is the channel followed by false, since the result came back at once; the
        // empty entries before it come from the earlier lifecycle steps.
        assertEquals(Arrays.asList("", "", "", "chatfalse"), scripts(main));
        // The share channel is cleared once the result is handled, so a later result is not
        // reported under it.
        assertNull(ShareHelper.sharePackage);
    }

    @Test
    public void networkChangeReachesGame() throws Exception {
        ActivityController<DogsMainActivity> controller = Robolectric.buildActivity(DogsMainActivity.class).setup();
        DogsMainActivity main = controller.get();
        scripts(main);
        Cocos2dxJavascriptJavaBridge.scripts.clear();

        // The receiver's filter action is the hidden string "", so the broadcast that reaches it carries "".
        main.sendBroadcast(new Intent(""));
        GameTestSupport.idleMain();
        assertTrue(GameState.networkAvailable);
        assertEquals(Collections.singletonList("true"), scripts(main));

        // Destroying the activity is expected to unregister the receiver, leaving the shadow
        // application with none for this action.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("")));
    }
}
