/*
 * Runs the event reporters against a local MockWebServer. It checks filtering, persistence and
 * resend of failed batches, the per-send size limit, the rewarded-video payload shape, the
 * callback thread, and timestamp ordering. The reporters are singletons, so the steps of the first
 * test share state and must run in the order written. The server's queued responses are consumed
 * one per POST.
 */
package ads.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import ad.mediation.AudienceInfo;
import app.network.EventDatabase;
import app.network.JsonRecord;
import lifecycle.SdkConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    /** Event ids of the batch a request carried, and checks its envelope. */
    private static Set<Integer> postedIds(RecordedRequest request) throws Exception {
        assertNotNull("no batch posted", request);
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("super.dwh.mediation_events", body.getString("table"));
        JSONObject data = new JSONObject(body.getString("data"));
        assertEquals(2, data.getInt("adUnit"));
        JSONArray events = data.getJSONArray("InterstitialEvents");
        Set<Integer> ids = new TreeSet<>();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            assertEquals(7, event.getInt("sessionDepth"));
            ids.add(event.getInt("eventId"));
        }
        return ids;
    }

    @Test
    public void batchIsFilteredStoredAndPostedToTheFormatterAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Session depth is indexed by ad unit, and 2 is the unit this reporter posts, as postedIds
        // asserts.
        SdkConfig.getInstance().sessionDepth[2] = 7;
        MockWebServer server = new MockWebServer();
        // The first POST gets 500 so the failure-and-restore path runs; the second gets 200.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(200));
        // Port 0 lets the server pick a free port on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // A flush before init has nothing to send yet.
            RewardedVideoEventReporter.getInstance().flush();
            IronBeastEventReporter reporter = IronBeastEventReporter.getInstance();
            // The lists are saved per ad unit; init loads them back.
            reporter.setExcludedEventIds(new int[]{2100}, context);
            reporter.init(context, new AudienceInfo());
            // The formatter key is the address the batch is posted to.
            reporter.setSessionId(server.url("/events").toString(), context);
            reporter.enableSending();

            // 2100 was excluded above, so only 2002 and 2004 reach the batch.
            reporter.sendEvent(new JsonRecord(2100, null));
            reporter.sendEvent(new JsonRecord(2002, null));
            reporter.sendEvent(new JsonRecord(2004, null)); // flush trigger
            RecordedRequest first = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals(new TreeSet<>(Arrays.asList(2002, 2004)), postedIds(first));
            assertEquals("POST", first.getMethod());
            assertEquals("application/json", first.getHeader("Content-Type"));

            // The failed batch goes back to the database once the result reaches the main thread.
            EventDatabase database = EventDatabase.open(context, "supersonic_sdk.db");
            // Polls up to 200 times, idling the main looper and sleeping 25 ms, about 5 s in all,
            // because the send finishes on another thread before its result is posted.
            for (int i = 0; i < 200 && database.loadEvents("IS").size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(2, database.loadEvents("IS").size());

            reporter.sendEvent(new JsonRecord(2005, null)); // next trigger resends it
            RecordedRequest second = server.takeRequest(10, TimeUnit.SECONDS);
            // The resend carries the two restored events plus the new trigger, all three in one
            // batch.
            assertEquals(new TreeSet<>(Arrays.asList(2002, 2004, 2005)), postedIds(second));

            // A flush sends the oldest maxEventsPerSend events; the rest wait for the next flush.
            server.enqueue(new MockResponse().setResponseCode(200));
            server.enqueue(new MockResponse().setResponseCode(200));
            reporter.setMaxEventsPerSend(2);
            // These records carry times 1, 2, 3 and 4 ms, so oldest first means 2002 and 2003 go
            // now and 2004 waits for the trigger from 2005.
            reporter.sendEvent(new JsonRecord(2002, 1L, new JSONObject()));
            reporter.sendEvent(new JsonRecord(2003, 2L, new JSONObject()));
            reporter.sendEvent(new JsonRecord(2004, 3L, new JSONObject())); // flush trigger
            assertEquals(new TreeSet<>(Arrays.asList(2002, 2003)), postedIds(server.takeRequest(10, TimeUnit.SECONDS)));
            reporter.sendEvent(new JsonRecord(2005, 4L, new JSONObject()));
            assertEquals(new TreeSet<>(Arrays.asList(2004, 2005)), postedIds(server.takeRequest(10, TimeUnit.SECONDS)));

            // The rewarded-video reporter posts the outcome format: the batch itself, under "events".
            server.enqueue(new MockResponse().setResponseCode(200));
            RewardedVideoEventReporter video = RewardedVideoEventReporter.getInstance();
            video.init(context, null);
            video.setSessionId(server.url("/outcome").toString(), context);
            video.enableSending();
            video.sendEvent(new JsonRecord(305, null)); // flush trigger
            RecordedRequest third = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(third);
            assertEquals("/outcome", third.getPath());
            JSONObject outcome = new JSONObject(third.getBody().readUtf8());
            // Unlike the batch above, the events are read straight from the top-level object, not
            // from a nested data string.
            assertEquals(3, outcome.getInt("adUnit"));
            assertEquals(305, outcome.getJSONArray("events").getJSONObject(0).getInt("eventId"));

            // Callbacks posted to the shared callback thread run on it.
            final String[] ranOn = new String[1];
            final CountDownLatch ran = new CountDownLatch(1);
            CallbackThread.getInstance().post(() -> {
                ranOn[0] = Thread.currentThread().getName();
                ran.countDown();
            });
            // Waiting on the latch makes the assertion see the name written on the other thread.
            assertTrue(ran.await(5, TimeUnit.SECONDS));
            assertEquals("CallbackThread", ranOn[0]);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void eventsWithEqualTimesSortOldestFirst() {
        // Two bursts of events, each within one millisecond, interleaved.
        List<JsonRecord> events = new ArrayList<>();
        for (int i = 0; i < 33; i++) {
            // Times alternate 0, 1, 0, 1, and so on, so 17 events share time 0 and 16 share time
            // 1; the sort must place all the zeros before all the ones.
            events.add(new JsonRecord(i, i % 2, null));
        }
        // The check is only that times never decrease; events with equal times may end up in any
        // order.
        Collections.sort(events, new EventTimeComparator(null));
        for (int i = 1; i < events.size(); i++) {
            assertTrue(events.get(i - 1).getTimeStamp() <= events.get(i).getTimeStamp());
        }
    }
}
