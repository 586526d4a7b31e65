/*
 * Exercises Events and its EventReportSocket against an in-process MockWebServer speaking
 * WebSocket, together with the Adjust, mediation and ad-revenue layers that report through the
 * same queue. Each test gets a new socket singleton, whose HandlerThread looper the test idles to
 * run send passes, and logs in with login, which points the socket at the local port and collects
 * the events that arrive. The Server answers every msgid request with 100, so event ids start at
 * 101, and it acks and closes only when a test calls ackAndClose; reconnect delays are read from
 * the socket looper's next scheduled task.
 */
package com.appsflyer.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.LogLevel;
import com.anythink.AdEventReporter;
import com.appsflyer.AdjustSdk;
import com.appsflyer.MediationSdk;
import com.appsflyer.ad.AppsFlyerInterstitial;
import com.appsflyer.adjust.AdjustPrefs;
import com.facebook.appevents.g_2;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import api.AdEventInfo;
import common.AnalyticsManager;
import mediation.AdStats;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The event pipeline against a local report server, and what the start-up SDK layers report through it. */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    /**
     * One server per test instance; it is started in freshPipeline and shut down after each test.
     */
    private final Server server = new Server();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The looper of the current socket's thread; idling it runs the send passes the socket has
     * queued.
     */
    private Looper socketLooper;

    @Before
    public void freshPipeline() throws Exception {
        // The socket is a process-wide singleton: retire the one an earlier test made, queue into a new one.
        Object old = field(Events.class, "eventReport").get(null);
        if (old != null) {
            ((HandlerThread) field(EventReportSocket.class, "thread").get(old)).quit();
        }
        field(Events.class, "eventReport").set(null, null);
        // Dropping the cached preferences makes CorePrefs load them anew rather than keep an
        // earlier test's object.
        field(CorePrefs.class, "prefs").set(null, null);
        CorePrefs.setString(app, "KEY_WSS_URL", "");
        Events.init(app);
        socketLooper = ((HandlerThread) field(EventReportSocket.class, "thread")
                .get(field(Events.class, "eventReport").get(null))).getLooper();
        // Port 0 lets the system pick a free port; login reads it back with getPort.
        server.web.start(InetAddress.getByName("127.0.0.1"), 0);
        // The static g_2 lists and the AnalyticsManager logger are reset so the assertions see
        // only this test's entries.
        g_2.events.clear();
        g_2.params.clear();
        AnalyticsManager.setEventLogger(null);
    }

    @After
    public void stopServer() throws Exception {
        server.web.shutdown();
        CorePrefs.setString(app, "KEY_WSS_URL", "");
    }

    @Test
    public void queuedEventsReachTheServerWithAckResendAndBackOff() throws Exception {
        // These are queued before login; one event is ahead of them in the queue, which puts cfg
        // at index 3 and the user status last at index 6.
        Events.log("lvl", Collections.<String, Object>singletonMap("n", 3));
        Events.logNormal("tab", "shop");
        Events.logNormalForJson("cfg", "{\"a\":{\"b\":1}}");
        Events.logUserEvent("pay", 2);
        Events.logAd("admob", "video", "p1", "", "impression", 0.5);
        Events.logUserStatus("u1", "vip");

        List<JSONObject> got = login(7);
        // The socket connects to the login url with report appended.
        assertEquals("/report", server.web.takeRequest().getPath());
        assertEquals("[u1]", server.handshakes.toString());
        String[] types = {"NORMAL", "NORMAL", "NORMAL", "NORMAL", "USER_EVENT", "AD_EVENT", "USER_STATUS"};
        for (int i = 0; i < 7; i++) {
            // Ids continue from the msgid 100 the server returned in the handshake, so they run
            // 101 to 107 in queue order.
            assertEquals(101 + i, got.get(i).getInt("evid"));
            assertEquals(types[i], got.get(i).getString("evtype"));
        }
        // logNormalForJson embeds the JSON string as an object under params, not as a quoted
        // string.
        assertEquals("{\"event_name\":\"cfg\",\"params\":{\"a\":{\"b\":1}}}", got.get(3).getString("data"));

        // 101-106 acked, then the server closes: 4 s later the socket reconnects and, as the server
        // again answers msgid 100, sends only the unacked 107 again, with its id.
        shadowOf(socketLooper).idle(); // the send pass has filed them as sent (an earlier ack finds nothing)
        // Acks 101 to 106 and leaves 107 unacked; the close then makes the socket schedule its
        // reconnect.
        server.ackAndClose(101, 106);
        assertEquals(4000, reconnectDelay());
        // Moving the clock by exactly the delay makes the reconnect due on the socket thread.
        ShadowSystemClock.advanceBy(Duration.ofMillis(4000));
        JSONObject resent = server.events.poll(5, TimeUnit.SECONDS);
        assertEquals(107, resent.getInt("evid"));
        assertEquals("{\"key\":\"u1\",\"status\":\"vip\"}", resent.getString("data"));
        // Two requests in all: the first connection and this reconnect.
        assertEquals(2, server.web.getRequestCount());

        // Closed again soon after: the back-off grows, and a returning network reconnects at once.
        shadowOf(socketLooper).idle();
        // From 0 to -1 acks nothing, so 107 stays unacked and is sent again after the next
        // connect.
        server.ackAndClose(0, -1);
        // A close soon after reconnecting raises the delay from 4000 to 6000 ms.
        assertEquals(6000, reconnectDelay());
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Calling the registered callbacks as if a network became available makes the socket
        // connect without waiting out the 6 s.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        assertEquals(107, server.events.poll(5, TimeUnit.SECONDS).getInt("evid"));
        assertEquals(3, server.web.getRequestCount());
    }

    @Test
    public void attributionKeepsTheFirstNonOrganicNetworkAndReportsItOnce() throws Exception {
        // Clears both stored networks, which persist in AdjustPrefs across tests.
        AdjustPrefs.setString(app, "KEY_ADJUST_NETWORK", "");
        AdjustPrefs.setString(app, "KEY_ADJUST_NO_ORGANIC_NETWORK", "");
        // App start built the config: production, as the test app is not debuggable.
        assertEquals("production", Adjust.config.environment);
        // An Organic attribution is stored as the network but not as the non-organic one.
        attribution("Organic");
        assertEquals("Organic", AdjustSdk.getAdjustNetwork());
        assertEquals("", AdjustSdk.getAdjustNoOrganicNetwork());
        attribution("Facebook Installs");
        // The latest attribution replaces the network, while the non-organic network keeps the
        // first one seen.
        attribution("Google Ads");
        assertEquals("Google Ads", AdjustSdk.getAdjustNetwork());
        assertEquals("Facebook Installs", AdjustSdk.getAdjustNoOrganicNetwork());
        // A debuggable launch uses the sandbox with verbose logs and sends the kept network again.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AdjustSdk.init(app, "token");
        assertEquals("sandbox", Adjust.config.environment);
        assertEquals(LogLevel.VERBOSE, Adjust.config.logLevel);

        List<JSONObject> got = login(4);
        String channel = "{\"key\":\"SdkChannel\",\"status\":\"Facebook Installs\"}";
        // Both events carry the kept non-organic network: one from the first non-organic
        // attribution and one sent again by the debuggable init.
        assertEquals(channel, got.get(1).getString("data"));
        assertEquals(channel, got.get(2).getString("data"));
        assertTrue(got.get(3).getString("data").contains("marketing_adjust"));
    }

    @Test
    public void mediationInitSetsUpTheSdksAndLogsTheirVersions() throws Exception {
        // Gives the app manifest metadata with a Facebook application id before MediationSdk.init
        // runs.
        Bundle meta = new Bundle();
        meta.putString("com.facebook.sdk.ApplicationId", "fb1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        Map<String, String> keys = new HashMap<>();
        keys.put("TOPON_APP_ID", "app1");
        keys.put("TOPON_APP_KEY", "key1");
        keys.put("TOPON_UNIT_ID_INTERSTITIAL", "i1");
        MediationSdk.init(app, keys);

        assertEquals("app1", AdStats.appId);
        assertEquals("key1", AdStats.appKey);
        // After the main looper runs the load this init starts, an interstitial is ready.
        AppsFlyerInterstitial.getInstance().init(Robolectric.buildActivity(Activity.class).get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppsFlyerInterstitial.getInstance().hasInterstitialAd(""));
        // The event reaching g_2 shows init installed a logger into AnalyticsManager, which
        // freshPipeline had cleared.
        AnalyticsManager.getInstance().logEvent("fb", null);
        assertEquals("[fb]", g_2.events.toString());
        List<String> versions = new ArrayList<>();
        // The first thirteen events each name an SDK under data.params.name, in the order checked
        // below.
        for (JSONObject event : login(13)) {
            versions.add(event.getJSONObject("data").getJSONObject("params").getString("name"));
        }
        assertEquals("[core, mediation_topon, topon, facebook, applovin, mintegral, iron_source, unity, vungle,"
                + " adcolony, fyber, tapjoy, chartboost]", versions.toString());
    }

    @Test
    public void revenueReportNamesTheNetworkAndLogsImpressions() throws Exception {
        AnalyticsManager.setEventLogger(g_2.ah(app));
        // Network 2 is reported as admob, and a revenue of 1500 becomes 1.5 in the report; network
        // 20 below is reported as topon_20.
        AdEventReporter.logAdEvent("impression", "video", new AdEventInfo(2, "p1", 1500));
        AdEventReporter.logAdEvent("click", "banner", new AdEventInfo(20, "p2", 0));

        List<JSONObject> got = login(3);
        assertEquals("{\"sdk\":\"admob\",\"ad_type\":\"video\",\"placement_id\":\"p1\",\"ad_format\":\"\","
                + "\"event\":\"impression\",\"revenue\":1.5}", got.get(1).getString("data"));
        assertEquals("topon_20", got.get(2).getJSONObject("data").getString("sdk"));
        // Only the impression reaches the logger set above, as AdImpression, with its video ad
        // type passed on as rewarded_video; the click is not logged there.
        assertEquals("[AdImpression]", g_2.events.toString());
        assertEquals("rewarded_video", g_2.params.get(0).getString("ad_type"));
    }

    private void attribution(String network) {
        // Hands Adjust an attribution carrying only the network name.
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = network;
        Adjust.setAttribution(attribution);
    }

    /** Logs in to the local server and returns the first count events it receives. */
    private List<JSONObject> login(int count) throws Exception {
        // Send passes still running could connect between the url and the uid being stored (no uid then).
        shadowOf(socketLooper).idle();
        // The uid goes into the msgid handshake, and the url ends in a slash so the socket reaches
        // /report.
        Events.onLoginSuccess("u1", "ws://127.0.0.1:" + server.web.getPort() + "/");
        // Runs whatever the login posted to the main looper before waiting on the server.
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> got = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // poll returns null after 5 s without an event, which the check below turns into a
            // failure.
            got.add(server.events.poll(5, TimeUnit.SECONDS));
        }
        assertFalse(got.contains(null));
        return got;
    }

    /** Waits (bounded) for the socket to schedule its reconnect; returns the delay. */
    private long reconnectDelay() throws InterruptedException {
        // The socket schedules the reconnect on its own thread once the close reaches it, so this
        // polls up to 100 times at 50 ms, 5 s in all; a next task time of zero means nothing is
        // scheduled yet.
        for (int i = 0; i < 100 && shadowOf(socketLooper).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(50);
        }
        // The scheduled time is in uptime, so subtracting the current uptime gives the delay, 4000
        // for the first reconnect.
        return shadowOf(socketLooper).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Answers each msgid request with 100 and keeps the events; acks and closes when the test says. */
    private static final class Server extends okhttp3.WebSocketListener {
        final MockWebServer web = new MockWebServer();
        final BlockingQueue<String> handshakes = new LinkedBlockingQueue<>();
        final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();
        /**
         * Set on OkHttp's listener thread and read by ackAndClose on the test thread, hence
         * volatile; it holds the connection that last sent a message.
         */
        private volatile okhttp3.WebSocket current;

        Server() {
            web.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Every request is upgraded to a WebSocket served by this listener, whatever
                    // its path.
                    return new MockResponse().withWebSocketUpgrade(Server.this);
                }
            });
        }

        @Override
        public void onMessage(okhttp3.WebSocket ws, String text) {
            try {
                current = ws;
                JSONObject message = new JSONObject(text);
                JSONObject data = message.getJSONObject("data");
                if (message.getString("type").equals("C2S_get_report_msgid")) {
                    handshakes.add(data.getString("uid"));
                    ws.send(reply("S2C_get_report_msgid", 100));
                } else {
                    // Every other message is read as a report, and only the first event of its
                    // events array is kept.
                    events.add(data.getJSONArray("events").getJSONObject(0));
                }
            } catch (Exception e) {
                // A malformed message fails as an AssertionError thrown on the OkHttp thread.
                throw new AssertionError(e);
            }
        }

        /** Acks the ids from..to, then closes the connection. */
        void ackAndClose(long from, long to) throws Exception {
            // With from above to, no ack is sent and only the close happens.
            for (long id = from; id <= to; id++) {
                current.send(reply("S2C_report_client_events", id));
            }
            // 1000 is the WebSocket normal-closure code.
            current.close(1000, "bye");
        }

        private static String reply(String type, long msgId) throws Exception {
            // Each reply carries its type plus code 0 and the given msgid under data.
            return new JSONObject().put("type", type)
                    .put("data", new JSONObject().put("code", 0).put("msgid", msgId)).toString();
        }
    }
}
