/*
 * Static helpers the game tests share for starting DogsMainActivity and for waiting on its two
 * threads. The Robolectric main looper is idled directly. The engine thread is drained by queueing
 * a latch behind whatever it was already given.
 */
package com.velrara.games.merge.dogs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;

/** Shared by the tests: starts the main game activity and waits for the main looper and the engine thread. */
public final class GameTestSupport {

    private GameTestSupport() {
    }

    /** Starts a DogsMainActivity through create, start and resume, with no scripts recorded yet. */
    public static DogsMainActivity startMain() {
        // Clearing first means later reads see only the scripts produced by this start and what
        // follows it.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        return Robolectric.buildActivity(DogsMainActivity.class).setup().get();
    }

    /** Runs every task posted to the main looper so far. */
    public static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the engine thread has run all it was given, then returns the scripts the game received. */
    public static List<String> scripts(DogsMainActivity activity) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The engine thread runs its tasks in turn, so when this task counts down, every task
        // queued before it has run.
        activity.runOnGLThread(done::countDown);
        // The result of await is ignored: after five seconds the scripts are copied whether or not
        // the thread has caught up.
        done.await(5, TimeUnit.SECONDS);
        // Returns a copy, so later clears or additions to the bridge's list leave the returned
        // list unchanged.
        return new ArrayList<>(Cocos2dxJavascriptJavaBridge.scripts);
    }
}
