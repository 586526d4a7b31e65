/*
 * Drives the shared InterstitialLoadGate on the main looper to check its throttle. Within one load
 * interval, one report is delivered at once, one more is held until the interval ends, and any
 * further one is dropped.
 */
package ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import errors.AdError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadGateTest {

    @Test
    public void oneFailureReportPerInterval() {
        InterstitialLoadGate gate = InterstitialLoadGate.getInstance();
        List<AdError> heard = new ArrayList<>();
        // heard::add records each report the gate passes on, in order.
        gate.setMediationListener(heard::add);
        gate.setLoadIntervalSeconds(10);
        AdError first = new AdError(1, "first");
        AdError second = new AdError(2, "second");
        AdError third = new AdError(3, "third");

        gate.loadWithThrottle(first);  // no earlier report: passes at once
        gate.loadWithThrottle(second); // inside the interval: held until it ends
        gate.loadWithThrottle(third);  // one already held: dropped
        assertEquals(Arrays.asList(first), heard);
        assertTrue(gate.isMediationPending());

        // Advancing the paused main looper by exactly the 10 s interval runs the held report's
        // delayed task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList(first, second), heard);
        assertFalse(gate.isMediationPending());
    }
}
