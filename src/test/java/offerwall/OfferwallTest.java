/*
 * Exercises the offerwall classes in a started main activity. setUp resets the static hooks of
 * Tapjoy, InterstitialManager, AdController and GameState, since they outlive each test. Each test
 * then makes a call, drains the main looper with idleMain so that posted callbacks run, and checks
 * the resulting state and dialogs. Because showLoading throws, tests that need a shown loading
 * dialog plant one with loading() and then check that listener callbacks hide it.
 */
package offerwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import ad.mediation.InterstitialManager;
import ads.AdController;
import ads.EventRouter;

import com.tapjoy.Tapjoy;
import com.velrara.games.merge.dogs.DogsMainActivity;
import com.velrara.games.merge.dogs.GameState;
import com.velrara.games.merge.dogs.GameTestSupport;
import com.velrara.games.merge.dogs.protocol.CocosNativeCallAndroid;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Offerwalls: sendUID_dogs / openOfferWall_dogs from a running game, and each offerwall's refresh. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
    private static final String UID = "{\"uid\":\"u7\"}";
    private DogsMainActivity activity;

    @Before
    public void setUp() {
        Tapjoy.failLoads = false;
        Tapjoy.lastConnectFlags = null;
        Tapjoy.userId = null;
        InterstitialManager.failLoads = false;
        // Cleared so the check that the UID call creates a router starts from none.
        AdController.getInstance().eventRouter = null;
        // Differs from UID, so tapjoyRefresh can tell that the id it sets came from GameState.
        GameState.userId = "u8";
        activity = GameTestSupport.startMain();
    }

    /** Puts a shown dialog where showLoading would keep it (showLoading itself throws, see below). */
    private static Dialog loading(OfferwallBase wall) throws Exception {
        Dialog dialog = new Dialog(wall.activity);
        dialog.show();
        // Looked up on OfferwallBase because getDeclaredField finds only fields declared in that
        // exact class; setAccessible allows the write whatever the field's access.
        Field field = OfferwallBase.class.getDeclaredField("mDialog");
        field.setAccessible(true);
        field.set(wall, dialog);
        return dialog;
    }

    @Test
    public void sendUidSetsUpBothOfferwallsAndOpenDoesNothing() {
        CocosNativeCallAndroid.sendUID_dogs(UID);
        GameTestSupport.idleMain();
        EventRouter router = AdController.getInstance().eventRouter;
        assertNotNull(router);
        // The whole JSON string, not its uid value, becomes the user id.
        assertEquals(UID, GameState.userId);
        // Both hidden flag keys are "": the user id, put second, is the one flag left.
        assertEquals(Collections.singletonMap("", UID), Tapjoy.lastConnectFlags);
        assertEquals(UID, Tapjoy.userId);
        assertFalse(Tapjoy.isConnected()); // the hidden SDK key "" fails the connect

        // A second UID call with another id must keep the same router instance, so the setup
        // happens only once.
        CocosNativeCallAndroid.sendUID_dogs("{\"uid\":\"other\"}");
        GameTestSupport.idleMain();
        assertSame(router, AdController.getInstance().eventRouter);

        // dispatchEvent's cases are "" (hash 0) under non-zero hash labels: no tag reaches a refresh,
        // so no loading dialog and no LoadingDialog exception.
        for (String tag : new String[]{"", "offerwall", "tapjoy"}) {
            CocosNativeCallAndroid.openOfferWall_dogs(tag);
        }
        GameTestSupport.idleMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ironSourceRefresh() throws Exception {
        IronSourceOfferwall wall = new IronSourceOfferwall(activity);
        // Runs the tasks the constructor left on the main looper before the first refresh.
        GameTestSupport.idleMain();
        // Available: showLoading runs LoadingDialog, whose Color.parseColor("") throws before any show.
        try {
            wall.refreshOffers();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        assertNull(ShadowDialog.getLatestDialog());

        // The listener hides the loading dialog when the offerwall shows ...
        Dialog dialog = loading(wall);
        // Offerwall available: showOfferwall posts onOfferwallShown then onOfferwallClosed, and
        // idleMain delivers both to the wall's listener.
        InterstitialManager.getInstance().showOfferwall();
        GameTestSupport.idleMain();
        assertFalse(dialog.isShowing());

        // ... and on an offerwall error; not available: refresh does nothing.
        InterstitialManager.failLoads = true;
        dialog = loading(wall);
        InterstitialManager.getInstance().showOfferwall();
        GameTestSupport.idleMain();
        assertFalse(dialog.isShowing());
        wall.refreshOffers();
        GameTestSupport.idleMain();
        // The latest dialog is still the planted one, so the refresh showed no new loading dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapjoyRefresh() {
        TapjoyOfferwall wall = new TapjoyOfferwall(activity);
        GameTestSupport.idleMain();
        // Not connected (hidden SDK key ""): refresh does nothing.
        Tapjoy.userId = null;
        wall.refreshOffers();
        GameTestSupport.idleMain();
        assertNull(Tapjoy.userId);
        assertNull(ShadowDialog.getLatestDialog());

        // Connected: the user id is set again, then showLoading throws before the placement request.
        Tapjoy.connect(activity, "key", null, null);
        GameTestSupport.idleMain();
        try {
            wall.refreshOffers();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        // The refresh copied GameState.userId into Tapjoy before it threw.
        assertEquals("u8", Tapjoy.userId);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapjoyPlacementListenerHidesLoading() throws Exception {
        TapjoyOfferwall wall = new TapjoyOfferwall(activity);
        GameTestSupport.idleMain();
        Tapjoy.connect(activity, "key", null, null);
        GameTestSupport.idleMain();
        // The hidden placement name "" fails the request: the loading dialog is hidden.
        Dialog dialog = loading(wall);
        Tapjoy.getPlacement("", new TapjoyPlacementListener(wall)).requestContent();
        GameTestSupport.idleMain();
        assertFalse(dialog.isShowing());

        // A placement with content: the request's success shows it at once, its show and dismiss hide.
        dialog = loading(wall);
        Tapjoy.getPlacement("placement", new TapjoyPlacementListener(wall)).requestContent();
        // runOneTask runs only the first queued task, the request's success. The check between it
        // and idleMain therefore sees the content shown but not yet dismissed, with the dialog
        // still up.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(dialog.isShowing());
        GameTestSupport.idleMain();
        assertFalse(dialog.isShowing());
    }
}
