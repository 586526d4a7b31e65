/*
 * Feeds data maps to DogsProFirebaseMessagingService and checks the notification it posts: the
 * localized title and text, the channel, icons, flags and its two pending intents. Tests then send
 * those pending intents and read the activities the shadow application recorded and the events the
 * MobclickAgent test double kept, to see what a click or a dismiss does. setUp forces the default
 * locale to US because text selection follows it, and tearDown restores it. The static event list
 * is cleared in setUp as well.
 */
package com.velrara.games.merge.dogs.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.umeng.analytics.MobclickAgent;
import com.velrara.games.merge.dogs.DogsMainActivity;
import com.velrara.games.merge.dogs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push: a RemoteMessage handed to the messaging service, the notification it posts, its click and dismiss. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Captured when the test instance is created, before setUp changes the default.
     */
    private final Locale savedLocale = Locale.getDefault();
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        MobclickAgent.events.clear();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    /** Hands a message with the given data (key, value, key, value, ...) to a running messaging service. */
    private static void receive(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Pairs are read two at a time; an odd count would throw on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        // A new service is created for every message, so nothing kept in a service instance
        // carries over from one message to the next.
        Robolectric.buildService(DogsProFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    private static CharSequence title(Notification n) {
        // NotificationCompat stores the title and text in the extras; they are null when none was
        // set.
        return n.extras.getCharSequence(NotificationCompat.EXTRA_TITLE);
    }

    private static CharSequence text(Notification n) {
        return n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT);
    }

    /** Sends a pending intent of a posted notification and returns the activities it started. */
    private List<Intent> fire(android.app.PendingIntent pendingIntent) throws Exception {
        // Delivery happens on the main looper, so it is idled before the started activities are
        // read.
        pendingIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadowApp = shadowOf(app);
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes what it returns, so the loop drains every start and
        // leaves none for a later call.
        for (Intent i = shadowApp.getNextStartedActivity(); i != null; i = shadowApp.getNextStartedActivity()) {
            started.add(i);
        }
        return started;
    }

    @Test
    public void messagePostsLocalizedNotification() {
        // Read first because these counters are static and keep growing across tests.
        int resumes = MobclickAgent.resumeCount;
        int pauses = MobclickAgent.pauseCount;
        // Data values are Strings; nested maps travel as JSON text (Gson reads getData().toString()).
        receive("type", "daily",
                "parameters", "{\"en_us\":\"Dogs miss you\",\"en\":\"Hello\",\"\":\"Hi\"}",
                "options", "{\"en_us\":\"Come and merge\",\"en\":\"Play\"}");

        assertEquals(Arrays.asList(":daily"), MobclickAgent.events); // receipt, under the hidden event id ""
        assertEquals(resumes + 1, MobclickAgent.resumeCount);
        assertEquals(pauses + 1, MobclickAgent.pauseCount);
        assertEquals(1, notifications.size());
        // Since the id comes from the type alone, a second message of the same type would replace
        // this notification.
        Notification n = notifications.getNotification("daily".hashCode()); // id: the type's hash
        assertNotNull(n);
        // The full locale key en_us wins over the language key en ("Hello") and over the default
        // key ("Hi").
        assertEquals("Dogs miss you", title(n).toString());
        assertEquals("Come and merge", text(n).toString());
        assertEquals(app.getPackageName(), n.getChannelId());
        assertEquals(app.getString(R.string.app_name),
                app.getSystemService(NotificationManager.class).getNotificationChannel(app.getPackageName()).getName().toString());
        assertEquals(R.drawable.dogs_icon_push_small, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), n.color);
        // The service sets DEFAULT_SOUND after 7 o'clock, but on API 26+ the channel carries the sound:
        // NotificationCompat builds with defaults 0 at every hour.
        assertEquals(0, n.defaults);
        // Auto-cancel is set, so a click also removes the notification.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNotNull(n.contentIntent);
        assertNotNull(n.deleteIntent);
        // Android 12 and later refuse a pending intent that names no mutability.
        assertTrue(shadowOf(n.contentIntent).isImmutable() && shadowOf(n.deleteIntent).isImmutable());
    }

    @Test
    public void clickOpensMainActivityDismissOnlyLogs() throws Exception {
        // Without a type the click intent carries only the action 10 under the hidden key "".
        receive("parameters", "{\"en\":\"Hello\"}");
        Notification n = notifications.getAllNotifications().get(0);
        MobclickAgent.events.clear();

        List<Intent> started = fire(n.contentIntent);
        assertEquals(1, started.size());
        Intent main = started.get(0);
        assertEquals(DogsMainActivity.class.getName(), main.getComponent().getClassName());
        // The exact set of flags: getFlags must equal these three and nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, main.getFlags());
        assertNull(main.getExtras()); // the type read under "" is null: nothing put
        assertEquals(Arrays.asList(":null"), MobclickAgent.events); // click counted with that type

        MobclickAgent.events.clear();
        // Dismissing starts no activity and records no event.
        assertTrue(fire(n.deleteIntent).isEmpty());
        assertTrue(MobclickAgent.events.isEmpty());
    }

    @Test
    public void typedPushClickFindsNoAction() throws Exception {
        // The int 10 and the type both go under the extra "", the type overwrites the action.
        receive("type", "daily", "parameters", "{\"en\":\"Hello\"}");
        Notification n = notifications.getAllNotifications().get(0);
        // getSavedIntent gives the intent wrapped by the pending intent without sending it.
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("daily", click.getStringExtra(DogsProNotifyBroadcast.typeKey));
        MobclickAgent.events.clear();

        // With the action overwritten, the click starts nothing and counts nothing.
        assertTrue(fire(n.contentIntent).isEmpty());
        assertTrue(MobclickAgent.events.isEmpty());
    }

    @Test
    public void textFallsBackToLanguageThenDefaultKey() {
        Locale.setDefault(Locale.GERMANY);
        receive("type", "a",
                "parameters", "{\"de_at\":\"Servus\",\"de\":\"Hallo\",\"\":\"Hi\"}",
                "options", "{\"fr\":\"Jouer\",\"\":\"Play\"}");
        Notification n = notifications.getNotification("a".hashCode());
        assertEquals("Hallo", title(n).toString()); // no "de_de": the language
        assertEquals("Play", text(n).toString()); // neither: the default key, which is hidden ("")

        // An empty map gives no text at all; a map with none of the keys gives "".
        receive("type", "b", "parameters", "{}", "options", "{\"fr\":\"Jouer\"}");
        n = notifications.getNotification("b".hashCode());
        assertNull(title(n));
        // String.valueOf turns a null text into "null", so a missing text fails this check instead
        // of throwing.
        assertEquals("", String.valueOf(text(n)));
    }

    @Test
    public void hiddenTypePostsNothing() {
        // The type "" equals the hidden string: the receipt is counted, no notification.
        receive("type", "\"\"", "parameters", "{\"en\":\"Hello\"}");
        // The recorded event has nothing after the colon, because the JSON string "" reads as an
        // empty type.
        assertEquals(Arrays.asList(":"), MobclickAgent.events);
        assertEquals(0, notifications.size());

        // A bare empty value reads as "{type=}", which Gson rejects: caught, nothing counted or posted.
        MobclickAgent.events.clear();
        receive("type", "", "parameters", "{\"en\":\"Hello\"}");
        assertTrue(MobclickAgent.events.isEmpty());
        assertEquals(0, notifications.size());
    }
}
