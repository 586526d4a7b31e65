/*
 * Calls the static CocosNativeCallAndroid methods directly, as the game would, against a
 * DogsMainActivity started in setUp. It checks their results and their effects on the shadowed
 * Android services: preferences, clipboard, vibrator, toasts, started activities, the frame layout
 * and the analytics test double. setUp resets statics left by other tests and waits out App's
 * background threads. It then clears the preferences and analytics lists after the start, so each
 * test sees only its own writes. started() idles the main looper before reading launched
 * activities, because several calls post their work there.
 */
package com.velrara.games.merge.dogs.protocol;

import static com.velrara.games.merge.dogs.protocol.CocosNativeCallAndroid.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import ads.AdController;
import ads.util.SettingsHelper;
import ads.util.ShareHelper;

import com.adjust.sdk.Adjust;
import com.umeng.analytics.MobclickAgent;
import com.velrara.games.merge.dogs.App;
import com.velrara.games.merge.dogs.DogsMainActivity;
import com.velrara.games.merge.dogs.GameState;
import com.velrara.games.merge.dogs.GameTestSupport;
import com.velrara.games.merge.dogs.component.DogsProFirebaseMessagingService;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The game's bridge calls (CocosNativeCallAndroid) from a running DogsMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * A share payload with both values; the tests expect the secondary value "s" to be the one
     * copied and shared.
     */
    private static final String SHARE = "{\"primaryValue\":\"p\",\"secondaryValue\":\"s\"}";
    private DogsMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // prefs is a static cache; nulling it makes the helper open the preferences of this test's
        // application.
        Field prefs = SettingsHelper.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null); // bind to this test's preferences
        // Any thread still running code of an App inner class is joined for up to five seconds, so
        // its late write cannot land after the clear below.
        for (Thread t : Thread.getAllStackTraces().keySet()) { // App's ad-id threads write the key ""
            for (StackTraceElement e : t.getStackTrace()) {
                // One matching frame is enough; break leaves the frame loop and moves on to the
                // next thread.
                if (e.getClassName().startsWith(App.class.getName() + "$")) { t.join(5000); break; }
            }
        }
        Adjust.setAdid(null);
        ShareHelper.sharePackage = null;
        GameState.directorInitialized = false;
        activity = GameTestSupport.startMain();
        // commit is synchronous, so the clear is done before the test body reads anything.
        prefs().edit().clear().commit(); // drop what the start stored under ""
        MobclickAgent.events.clear();
        MobclickAgent.errors.clear();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Installs an activity that answers the hidden action "" for data of the given scheme. */
    private void answerHiddenAction(ComponentName component, String scheme) {
        // The component is registered first, because the filter is attached to an existing
        // activity.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        // CATEGORY_DEFAULT is needed for an implicit startActivity to match the filter.
        IntentFilter filter = new IntentFilter("");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private Intent started() {
        GameTestSupport.idleMain();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        ShadowBuild.setManufacturer("Big Co");
        ShadowBuild.setModel("X1");
        ShadowBuild.setTags("release-keys");
        assertEquals("", platform_dogs());
        // Two calls agree, so the id stays stable within a run instead of being made anew on each
        // call.
        assertEquals(umid_dogs(), umid_dogs());
        assertFalse(umid_dogs().isEmpty());
        assertEquals("", hash_dogs());
        assertEquals("", ver_dogs());
        assertEquals(11, ver_code_dogs());
        // The package manager reports the same version code, so both values come from the
        // installed package.
        assertEquals(11, activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode());
        assertEquals(Build.VERSION.SDK_INT, sdk_int_dogs());
        assertEquals(activity.getResources().getConfiguration().locale.toString(), lang_dogs());
        assertEquals(activity.getResources().getConfiguration().locale.getCountry(), country_dogs());
        assertEquals("B i g   C o", dev_fac_dogs()); // replaceAll("", " ")
        assertEquals("X 1", dev_model_dogs());
        assertEquals("", network_dogs());
        assertEquals("", channel_dogs());
        assertFalse(debug_dogs());
        assertEquals("", pg_dogs());
        assertEquals("", imsi_dogs());
        assertTrue(isRoot_dogs()); // Build.TAGS contains ""
        // Expected to equal whether the host machine has any network interface at all.
        assertEquals(!Collections.list(NetworkInterface.getNetworkInterfaces()).isEmpty(), isVPN_dogs());
        assertFalse(isProxy_dogs());
        // main thread: no query; game thread: getPackageInfo("") fails, caught
        assertEquals("", googleAdId_dogs());
        // The same call made on the engine thread goes through the query branch; its failure is
        // caught and also gives an empty string.
        CompletableFuture<String> onGl = new CompletableFuture<>();
        activity.runOnGLThread(() -> onGl.complete(googleAdId_dogs()));
        assertEquals("", onGl.get(5, TimeUnit.SECONDS));
        Adjust.setAdid("adj-1");
        Settings.Secure.putString(activity.getContentResolver(), "", "and-1");
        assertEquals("{\"\":\"and-1\"}", ids_dogs()); // both ids under "", the second wins

        assertTrue(isNetworkAvailable_dogs());
        assertTrue(isResume_dogs());
        assertTrue(needReConnect_dogs());
        // Pausing through Instrumentation runs onPause outside the controller, and both
        // resume-dependent answers turn false.
        new android.app.Instrumentation().callActivityOnPause(activity);
        assertFalse(isResume_dogs());
        assertFalse(needReConnect_dogs());
    }

    @Test
    public void aidFallsBackFromStoredIdToAdjustToAndroidId() {
        prefs().edit().putString("", "gaid-1").commit();
        assertEquals("gaid-1", aid_dogs());
        assertEquals("gaid-1", idfa_dogs());
        // Each source is removed before the next one is checked, because a stored id, and after it
        // an Adjust id, takes precedence.
        prefs().edit().clear().commit();
        Adjust.setAdid("adj-1");
        assertEquals("adj-1", aid_dogs());
        Adjust.setAdid(null);
        Settings.Secure.putString(activity.getContentResolver(), "", "and-1");
        assertEquals("and-1", aid_dogs());
    }

    @Test
    public void isNewUserOnlyOnFirstRun() throws Exception {
        Field newUser = AdController.class.getDeclaredField("newUser");
        newUser.setAccessible(true);
        newUser.set(AdController.getInstance(), null); // a fresh process
        GameTestSupport.startMain();
        // The first start in this test counts as a new user; the second start, on the same
        // preferences, no longer does.
        assertTrue(isNewUser_dogs());
        newUser.set(AdController.getInstance(), null);
        GameTestSupport.startMain();
        assertFalse(isNewUser_dogs());
    }

    @Test
    public void keyValueStorage() {
        // Missing keys return the caller's default for all three types.
        assertEquals("dflt", getString_dogs("s", "dflt"));
        assertTrue(getBoolean_dogs("b", true));
        assertEquals(1.5f, getNumber_dogs("n", 1.5f), 0f);
        putString_dogs("s", "v");
        putBoolean_dogs("b", false);
        putNumber_dogs("n", 2.25f);
        assertEquals("v", getString_dogs("s", "dflt"));
        assertFalse(getBoolean_dogs("b", true));
        assertEquals(2.25f, getNumber_dogs("n", 1.5f), 0f);
    }

    @Test
    public void toastCopyVibrate() {
        toast_dogs("hi");
        copy_dogs("text");
        // The float 40 becomes a 40 ms vibration.
        vibrate_dogs(40f);
        // Idled before checking, so any of the three effects posted to the main thread has run.
        GameTestSupport.idleMain();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = activity.getSystemService(ClipboardManager.class);
        assertEquals("text", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(40, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void analyticsAndErrorsOnce() {
        logV_dogs("v");
        logD_dogs("d");
        onEvent_dogs("e1");
        onEventParam_dogs("e2", "t");
        onEventTime_dogs("e3", 42);
        GameTestSupport.idleMain();
        // Event formats: a plain id, id:param for a parameter, and id=value for a timed event.
        assertEquals(Arrays.asList("e1", "e2:t", "e3=42"), MobclickAgent.events);
        reportError_dogs("boom");
        reportError_dogs("boom");
        reportError_dogs("bang");
        reportError_dogs("boom");
        // An error is reported only when it differs from the last one: the second "boom" is
        // dropped, while the "boom" after "bang" is reported again.
        assertEquals(Arrays.asList("boom", "bang", "boom"), MobclickAgent.errors);
        // The hash of the last reported message is stored under the key "".
        assertEquals("boom".hashCode(), prefs().getInt("", 0));
    }

    @Test
    public void shareFallsBackToCopyAndChooserThenGameHearsBack() throws Exception {
        // The resume script is drained and then cleared, so only share results are counted.
        GameTestSupport.scripts(activity);
        Cocos2dxJavascriptJavaBridge.scripts.clear(); // the resume call
        oneKeyShare_dogs(SHARE);
        GameTestSupport.idleMain();
        // The secondary value is what reaches the clipboard, and the share intent carries it as
        // well.
        assertEquals("s", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, forResult.requestCode);
        Intent chooser = forResult.intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("", share.getAction());
        assertEquals("s", share.getStringExtra(""));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // oneKeyShare_dogs sets no channel, so a returned result tells the game nothing.
        assertTrue(GameTestSupport.scripts(activity).isEmpty()); // no channel set

        doShare_dogs("wa", SHARE);
        GameTestSupport.idleMain();
        assertEquals("wa", ShareHelper.sharePackage);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // The channel followed by false, in the same form StartTest sees for doShare_dogs.
        assertEquals(Collections.singletonList("wafalse"), GameTestSupport.scripts(activity));
    }

    @Test
    public void linksAndInstalledApps() {
        openAppInGooglePlay_dogs("com.other.app");
        Intent market = started();
        assertEquals("", market.getAction());
        // The data string is the package id with a fixed suffix appended.
        assertEquals("com.other.appvelrara_games_merge_dogs", market.getDataString());
        update_dogs("{\"localPath\":\"com.other.app\"}");
        assertEquals("com.other.appvelrara_games_merge_dogs", started().getDataString());
        update_dogs("{\"url\":\"https://example.com/app\"}");
        assertEquals("https://example.com/app", started().getDataString());

        openWebPage_dogs("https://example.com/page");
        assertNull(started()); // action "" resolves to nothing
        answerHiddenAction(new ComponentName("com.browser", "com.browser.Main"), "https");
        openWebPage_dogs("https://example.com/page");
        assertEquals("https://example.com/page", started().getDataString());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.installed";
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(isApkInstalled_dogs("com.installed"));
        // isApkInstalled_dogs only needs the package, while appIsInstall_dogs also needs a launch
        // activity.
        assertFalse(appIsInstall_dogs("com.installed")); // no launch activity
        assertTrue(appIsInstall_dogs(activity.getPackageName()));
        assertFalse(isApkInstalled_dogs("com.absent"));
        assertFalse(appIsInstall_dogs("com.absent"));
        // An empty package name gives false for both checks.
        assertFalse(isApkInstalled_dogs(""));
        assertFalse(appIsInstall_dogs(""));
    }

    @Test
    public void feedbackMail() {
        toFeedbackEmail_dogs("help");
        assertNull(started()); // no app answers action ""
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // This filter takes the empty data scheme, which the feedback mail intent is expected to
        // use.
        answerHiddenAction(new ComponentName("com.mail", "com.mail.Main"), "");
        contactUs_dogs("me@x.org", "help");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String data = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        // The address is percent-encoded in the data, so the @ appears as %40 until decoded.
        assertTrue(data, data.startsWith("me%40x.org"));
        String body = android.net.Uri.decode(data);
        // The body holds the user's text followed directly by the feedback_text string, then the
        // device manufacturer and model.
        assertTrue(body, body.contains("help" + activity.getString(com.velrara.games.merge.dogs.R.string.feedback_text)));
        assertTrue(body, body.contains(Build.MANUFACTURER + " " + Build.MODEL));
    }

    @Test
    public void loadingOverlayAndStartMask() {
        showLoading_dogs();
        GameTestSupport.idleMain();
        View loading = AdController.getInstance().loadingView;
        // The loading overlay is added to the same frame as the game view and removed from it when
        // hidden.
        assertSame(activity.getFrameLayout(), loading.getParent());
        hideLoading_dogs();
        GameTestSupport.idleMain();
        assertNull(loading.getParent());

        View mask = AdController.getInstance().maskView;
        assertSame(activity.getFrameLayout(), mask.getParent());
        directorInitSuccess_dogs();
        // The flag is set at once, while the mask is removed only after the fade.
        assertTrue(GameState.directorInitialized);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(mask.getParent());
    }

    @Test
    public void firebaseToken() {
        // Empty until the messaging service has received a token.
        assertEquals("", getFirebaseToken_dogs());
        // Firebase hands a new token to the running messaging service, which keeps it.
        Robolectric.buildService(DogsProFirebaseMessagingService.class).create().get().onNewToken("tok");
        assertEquals("tok", getFirebaseToken_dogs());
    }

    @Test
    public void encryptionWithAndWithoutMark() {
        // Encrypting with an empty mark still changes the text, and decrypting it with the same
        // key and mark gives it back.
        String plain = encryptedString_dogs("k", "secret", "");
        assertNotEquals("secret", plain);
        assertEquals("secret", decryptedString_dogs("k", plain, ""));
        String marked = encryptedString_dogs("k", "secret", "m1");
        assertEquals("secret", decryptedString_dogs("k", marked, "m1"));
        // A wrong mark, or a mark where none was used, returns "" instead of throwing.
        assertEquals("", decryptedString_dogs("k", marked, "m2"));
        assertEquals("", decryptedString_dogs("k", plain, "m1"));
        // Decrypting a marked value with no mark gives the plain text with the mark appended:
        // "secret" plus "m1".
        assertEquals("secretm1", decryptedString_dogs("k", marked, ""));
        // Empty input returns "" and, as the next check shows, reports no error.
        assertEquals("", decryptedString_dogs("k", "", ""));
        assertTrue(MobclickAgent.errors.isEmpty());
        // A value that does not decrypt returns "" and reports exactly one error.
        assertEquals("", decryptedString_dogs("k", "bm90IG1pbmU=", ""));
        assertEquals(1, MobclickAgent.errors.size());
    }
}
