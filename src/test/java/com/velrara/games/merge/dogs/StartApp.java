/*
 * Runs the app's start path once and prints each stage instead of asserting it. It prints the
 * Application Robolectric created, the intent the launcher sends, the main activity built from
 * that intent, the children of its frame and the scripts the engine thread handed to the game. If
 * no activity answers the launcher's intent, it goes on with an explicit intent for
 * DogsMainActivity so the rest still runs.
 */
package com.velrara.games.merge.dogs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import ads.AdController;
import app.bridge.NativeBridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: Robolectric creates App from the manifest; this starts the launcher, follows the
 * intent it sends, starts DogsMainActivity and prints what came up. Not a regression test (StartTest is).
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends Android log output to the console so it appears between the printed stages.
        ShadowLog.stream = System.out;
        App app = (App) RuntimeEnvironment.getApplication();
        // App.instance equal to the object Robolectric built shows that App.onCreate has run.
        System.out.println("App: " + app.getClass().getName() + " created, onCreate done: " + (App.instance == app));

        System.out.println("Launcher: isConstantMatch() = " + NativeBridge.isConstantMatch());
        DogsLauncherEmptyActivity launcher = Robolectric.buildActivity(DogsLauncherEmptyActivity.class).setup().get();
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Launcher sent: " + sent + ", finishing: " + launcher.isFinishing());
        // resolveActivity returns null when nothing in the package manager matches the intent.
        if (app.getPackageManager().resolveActivity(sent, 0) == null) {
            System.out.println("No activity answers it (a device throws ActivityNotFoundException here);"
                    + " going on as the launcher's other branch does: new Intent(this, DogsMainActivity.class)");
            sent = new Intent(launcher, DogsMainActivity.class);
        }

        // Cleared right before the start so the printed list holds only this run's scripts.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        DogsMainActivity main = Robolectric.buildActivity(DogsMainActivity.class, sent).setup().get();
        assertNotNull(DogsMainActivity.instance);
        System.out.println("Main activity up: " + main + ", resumed: " + GameState.resumed
                + ", cocosReady: " + GameState.cocosReady);
        ViewGroup frame = main.getFrameLayout();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            // Roles are found by identity against the activity's banner container and the
            // controller's mask view; any other child at index 0 is labelled the game view.
            String role = child == main.getBannerContainer() ? "banner container"
                    : child == AdController.getInstance().maskView ? "start mask" : i == 0 ? "game view" : "view";
            System.out.println("  frame[" + i + "] " + role + ": " + child.getClass().getName());
        }
        StringBuilder scripts = new StringBuilder();
        // scripts waits for the engine thread first, so calls queued during the start are
        // included.
        for (String script : GameTestSupport.scripts(main)) {
            scripts.append(scripts.length() == 0 ? "" : ", ").append('"').append(script).append('"');
        }
        System.out.println("Scripts handed to the game: [" + scripts + "]");
    }
}
