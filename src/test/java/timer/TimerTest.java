/*
 * Starts three timers at once and waits on the one-second timer. A stopped MillisTimer must never
 * fire, and a restarted one must fire only for its last start. The seconds timer must fire once,
 * no earlier than one second, on a thread that then ends.
 */
package timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTest {

    @Test
    public void timersFireOnceAfterTheirTimeUnlessStopped() throws Exception {
        final AtomicInteger fired = new AtomicInteger();
        final CountDownLatch seconds = new CountDownLatch(1);
        final Thread[] firedOn = new Thread[1];
        long start = System.nanoTime();
        new SecondsTimer(1).start(() -> {
            firedOn[0] = Thread.currentThread();
            fired.incrementAndGet();
            seconds.countDown();
        });
        MillisTimer stopped = new MillisTimer(100);
        stopped.start(fired::incrementAndGet);
        stopped.stop();
        MillisTimer restarted = new MillisTimer(100);
        restarted.start(() -> fired.addAndGet(100)); // replaced by the next start
        restarted.start(fired::incrementAndGet);

        // Waits at most five seconds, so a timer that never fires fails the test instead of
        // hanging it.
        assertTrue(seconds.await(5, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(1000));
        // Leaves 300 ms more so that the 100 ms timers have had their chance to fire before the
        // count.
        Thread.sleep(300);
        assertEquals(2, fired.get()); // the seconds timer and the restarted millis timer, once each
        // A timer that has fired leaves no thread behind.
        firedOn[0].join(5000);
        assertFalse(firedOn[0].isAlive());
    }
}
