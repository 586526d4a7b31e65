package offerwall;

import com.tapjoy.TJGetCurrencyBalanceListener;

final class CurrencyBalanceListener implements TJGetCurrencyBalanceListener {
    final TapjoyPlacementListener placementListener;

    CurrencyBalanceListener(TapjoyPlacementListener placementListener) {
        this.placementListener = placementListener;
    }

    @Override
    public final void onGetCurrencyBalanceResponse(String s, int i) {
        // DO NOTHING
    }

    @Override
    public final void onGetCurrencyBalanceResponseFailure(String s) {
        // DO NOTHING
    }
}
