/*
 * Connects to Tapjoy once, in the constructor, and opens a Tapjoy placement on each refresh. The
 * connect call gets the Application, decoded connect flags that include the user id, and a
 * listener that only writes debug entries. refreshOffers acts only when Tapjoy reports a
 * connection. It then sets the user id again, shows the loading dialog, and requests a placement.
 * That placement's TapjoyPlacementListener shows the content and hides the dialog.
 */
package offerwall;

import android.app.Activity;

import com.velrara.games.merge.dogs.GameState;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import ads.limit.DebugLog;

import strings.StringDecoder;

import java.util.Hashtable;

/**
 * Offerwall: Tapjoy
 */
public final class TapjoyOfferwall extends OfferwallBase {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    public TapjoyOfferwall(Activity activity) {
        super(activity);

        // Two flag entries have decoded keys; the second carries the same user id that setUserID
        // receives on the next line.
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        connectFlags.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        connectFlags.put(StringDecoder.decode(new byte[]{}, ""), GameState.userId);
        Tapjoy.setUserID(GameState.userId);

        // The connect result is only logged and nothing waits on it, so refreshOffers checks
        // isConnected itself.
        Tapjoy.connect(activity.getApplication(),
                StringDecoder.decode(new byte[]{}, ""),
                connectFlags,
                new TJConnectListener() {
                    @Override
                    public final void onConnectSuccess() {
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                        DebugLog.logDebug();
                    }

                    @Override
                    public final void onConnectFailure() {
                        StringDecoder.decode(new byte[]{}, "");
                        StringDecoder.decode(new byte[]{}, "");
                        DebugLog.logDebug();
                    }
                });
    }

    @Override
    public final void refreshOffers() {
        super.refreshOffers();
        // Until the connection succeeds, a refresh shows no dialog and requests nothing.
        if (Tapjoy.isConnected()) {
            Tapjoy.setUserID(GameState.userId);
            showLoading();
            // Each request gets a new listener that holds this offerwall, so its callbacks can
            // hide the dialog shown just above.
            TJPlacement placement = Tapjoy.getPlacement(StringDecoder.decode(new byte[]{}, ""), new TapjoyPlacementListener(this));
            placement.requestContent();
        }
    }
}
