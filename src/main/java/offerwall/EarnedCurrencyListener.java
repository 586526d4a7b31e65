/*
 * Registered as Tapjoy's earned-currency listener each time a placement is dismissed. Its single
 * callback has an empty body, so the currency name and amount are dropped.
 */
package offerwall;

import com.tapjoy.TJEarnedCurrencyListener;

final class EarnedCurrencyListener implements TJEarnedCurrencyListener {
    final TapjoyPlacementListener placementListener;

    EarnedCurrencyListener(TapjoyPlacementListener placementListener) {
        this.placementListener = placementListener;
    }

    @Override
    public final void onEarnedCurrency(String currencyName, int amount) {
        // DO NOTHING
    }
}
