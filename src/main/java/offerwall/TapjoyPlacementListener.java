/*
 * Handles the events of a placement requested by TapjoyOfferwall.refreshOffers. A successful
 * request shows the content at once. Failure, content shown and content dismissed each hide the
 * offerwall's loading dialog. On dismissal, this class also registers an earned-currency listener
 * and requests the currency balance, and both of those listeners have empty handlers. The
 * remaining events only write verbose log entries.
 */
package offerwall;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import ads.limit.DebugLog;

import strings.StringDecoder;

final class TapjoyPlacementListener implements TJPlacementListener {
    final TapjoyOfferwall offerwall;

    TapjoyPlacementListener(TapjoyOfferwall offerwall) {
        this.offerwall = offerwall;
    }

    @Override
    public final void onRequestSuccess(TJPlacement placement) {
        // Content is shown as soon as the request succeeds, not in onContentReady.
        placement.showContent();
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logVerbose();
    }

    @Override
    public final void onRequestFailure(TJPlacement placement, TJError tjError) {
        // Failure must clear the dialog that refreshOffers showed; otherwise it would stay on
        // screen.
        offerwall.hideLoading();
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logVerbose();
    }

    @Override
    public final void onContentReady(TJPlacement placement) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logVerbose();
    }

    @Override
    public final void onContentShow(TJPlacement placement) {
        offerwall.hideLoading();
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logVerbose();
    }

    @Override
    public final void onContentDismiss(TJPlacement placement) {
        offerwall.hideLoading();
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logVerbose();

        // Each dismissal registers a new earned-currency listener and asks for the balance. Both
        // listeners receive this placement listener, and both have empty handlers.
        Tapjoy.setEarnedCurrencyListener(new EarnedCurrencyListener(this));
        Tapjoy.getCurrencyBalance(new CurrencyBalanceListener(this));
    }

    @Override
    public final void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String productId) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logVerbose();
    }

    @Override
    public final void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String itemId, int quantity) {
        StringDecoder.decode(new byte[]{}, "");
        StringDecoder.decode(new byte[]{}, "");
        DebugLog.logVerbose();
    }

    @Override
    public final void onClick(TJPlacement placement) {
        // DO NOTHING
    }
}
