/*
 * Drives the IronSource offerwall through the shared InterstitialManager singleton. The
 * constructor hands over the activity, turns off client-side callbacks, sets the user id,
 * initializes the manager with the offerwall unit, and registers this object as the offerwall
 * listener. refreshOffers shows the loading dialog and opens the wall only when the manager
 * reports the offerwall as available. The listener callbacks close that dialog: on show, close,
 * credit, error and fetch failure, and on an availability change only when it becomes available.
 */
package offerwall;

import android.app.Activity;

import com.velrara.games.merge.dogs.GameState;
import com.ironsource.adapters.supersonicads.SupersonicConfig;

import ad.mediation.IronSourceUserSettings;
import ad.mediation.InterstitialManager;

import errors.AdError;

import listeners.OfferwallListener;

import ads.limit.DebugLog;

import strings.StringDecoder;

/**
 * Offerwall: IronSource
 */
public final class IronSourceOfferwall extends OfferwallBase implements OfferwallListener {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    public IronSourceOfferwall(Activity activity) {
        super(activity);

        InterstitialManager.getInstance().setActivity(activity);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(false);

        // The user id is set here and again on every refresh, so a later change to
        // GameState.userId reaches IronSource before the wall opens.
        IronSourceUserSettings.setUserId(GameState.userId);
        String appKey = StringDecoder.decode(new byte[]{}, "");
        // The offerwall is the only ad unit passed to init.
        IronSourceUserSettings.IronSourceAdUnit[] adUnits = new IronSourceUserSettings.IronSourceAdUnit[]{IronSourceUserSettings.IronSourceAdUnit.OFFERWALL};
        InterstitialManager.getInstance().init(activity, appKey, false, adUnits);
        InterstitialManager.getInstance().setOfferwallListener(this);
    }

    @Override
    public final void refreshOffers() {
        super.refreshOffers();

        IronSourceUserSettings.setUserId(GameState.userId);
        // When the offerwall is unavailable, no dialog appears and nothing opens; the call does
        // nothing beyond the base hook.
        if (InterstitialManager.getInstance().isOfferwallAvailable()) {
            showLoading();
            InterstitialManager.getInstance().showOfferwall();
        }
    }

    @Override
    public final void onAvailabilityChanged(boolean available) {
        // A change to unavailable leaves any dialog on screen; only a change to available
        // dismisses it.
        if (available) {
            hideLoading();
        }
    }

    @Override
    public final void onOfferwallShown() {
        hideLoading();
    }

    @Override
    public final void onOfferwallError(AdError adError) {
        hideLoading();
        new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, "")).append(adError.getErrorMessage());
        DebugLog.logDebug();
    }

    @Override
    public final boolean onCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        hideLoading();
        return true;
    }

    @Override
    public final void onOfferwallFetchFailed(AdError adError) {
        new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, "")).append(adError.getErrorMessage());
        DebugLog.logDebug();
        hideLoading();
    }

    @Override
    public final void onOfferwallClosed() {
        hideLoading();
    }
}
