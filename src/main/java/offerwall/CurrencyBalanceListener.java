/*
 * Receives the Tapjoy currency-balance response that TapjoyPlacementListener requests after a
 * placement is dismissed. The success handler and the failure handler both have empty bodies, so
 * the balance and the error text are dropped.
 */
package offerwall;

import com.tapjoy.TJGetCurrencyBalanceListener;

final class CurrencyBalanceListener implements TJGetCurrencyBalanceListener {
    final TapjoyPlacementListener placementListener;

    CurrencyBalanceListener(TapjoyPlacementListener placementListener) {
        this.placementListener = placementListener;
    }

    @Override
    public final void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        // DO NOTHING
    }

    @Override
    public final void onGetCurrencyBalanceResponseFailure(String error) {
        // DO NOTHING
    }
}
