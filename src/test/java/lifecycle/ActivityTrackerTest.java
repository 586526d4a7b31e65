/*
 * Drives the ActivityTracker singleton by hand through one resume and one pause. It checks which
 * listeners are told, and that the activity and its application context stay stored after the
 * pause. It also checks how the two UI-thread helpers differ: runOnUIThread runs at once,
 * postOnUIThread waits for the main looper. Listeners record into a shared static list, which the
 * test clears first because the list and the singleton outlive a single test.
 */
package lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    /**
     * Static so the static nested listener classes can write to it.
     */
    private static final List<String> calls = new ArrayList<>();

    private static final class FirstListener implements ActivityTracker.LifecycleListener {
        public void onPause(Activity act) { calls.add("first pause"); }
        public void onResume(Activity act) { calls.add("first resume"); }
    }

    private static final class SecondListener implements ActivityTracker.LifecycleListener {
        public void onPause(Activity act) { calls.add("second pause"); }
        /**
         * Records whether getActivity already returns the resumed activity while listeners hear
         * onResume, so the expected "true" means the activity is stored before listeners run.
         */
        public void onResume(Activity act) { calls.add("second resume " + (act == ActivityTracker.getInstance().getActivity())); }
    }

    @Test
    public void tracksActivityTellsListenersAndPostsToMainThread() {
        calls.clear();
        ActivityTracker tracker = ActivityTracker.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tracker.addListener(new FirstListener());
        tracker.addListener(new SecondListener());
        tracker.addListener(new SecondListener()); // same name: replaces, told once

        tracker.onResume(activity);
        tracker.onPause(activity);
        // Sorted because the order in which listeners are called is not asserted; the alphabetic
        // order makes the check independent of it.
        calls.sort(null);
        assertEquals(Arrays.asList("first pause", "first resume", "second pause", "second resume true"), calls);
        assertSame(activity, tracker.getActivity()); // kept after pause
        assertSame(activity.getApplicationContext(), tracker.getApplicationContext());

        calls.clear();
        tracker.postOnUIThread(() -> calls.add("posted " + (Looper.myLooper() == Looper.getMainLooper())));
        tracker.runOnUIThread(() -> calls.add("run"));  // on the main thread already: runs at once
        assertEquals(Arrays.asList("run"), calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("run", "posted true"), calls);
    }
}
