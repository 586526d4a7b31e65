/*
 * Drives one l1 object through a sequence of calls on a Robolectric activity and checks which
 * animations land on which view and when the completion callback and the listener run. All calls
 * share one c_2 whose z container starts empty and is then filled and attached, so the steps must
 * stay in this order. The first call relies on the container having no child yet.
 */
package com.chartboost.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import com.chartboost.sdk.Model.c_2;
import com.chartboost.sdk.e_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class l1Test {

    @Test
    public void transitionsStartAfterLayoutAndReportCompletion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        e_2 listener = new e_2() {
            @Override
            public void d(c_2 impression) {
                calls.add("cancelled");
            }
        };
        l1 animations = new l1(new Handler(Looper.getMainLooper()));
        c_2 impression = new c_2();
        impression.z = new r1(activity);
        View content = new View(activity);

        // No content view yet: the listener is told and nothing completes.
        animations.a(6, impression, () -> calls.add("done"), listener);
        assertEquals(1, calls.size());

        impression.z.addView(content);
        activity.setContentView(impression.z);
        animations.a(6, impression, () -> calls.add("done"), listener); // fade in, once laid out
        // Right after the call no animation is attached yet; the start is expected to wait for
        // layout, so the looper has to run before looking again.
        assertTrue(shadowOf(content).getAnimations().isEmpty());
        // Advancing the paused main looper by 600 ms runs the posted start and lets the fade
        // finish, so "done" gets recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AnimationSet set = (AnimationSet) shadowOf(content).getAnimations().get(0);
        assertEquals(1, set.getAnimations().size());
        assertTrue(set.getAnimations().get(0) instanceof AlphaAnimation);
        // The list still holds the first call's entry, so the whole order is compared, not only
        // the new entry.
        assertEquals(Arrays.asList("cancelled", "done"), calls);

        animations.a(7, impression, () -> calls.add("no transition"), listener); // type 7: at once
        assertEquals("no transition", calls.get(2));

        impression.a = 2; // this display type moves the whole container; no wait for layout
        animations.a(4, impression, null);
        // The animation is looked up on impression.z rather than on content, to match the display
        // type set just above.
        assertEquals(1, shadowOf(impression.z).getAnimations().size());

        animations.a(false, content, 300L); // fade out
        // Index 1, because the fade-in set from earlier is still the first animation recorded on
        // content.
        assertEquals(300L, shadowOf(content).getAnimations().get(1).getDuration());
        // Starting the fade-out does not hide the view by itself; right after the call it is still
        // VISIBLE.
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
