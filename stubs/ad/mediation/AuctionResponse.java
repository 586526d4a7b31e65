// Stand-in for the IronSource SDK's auction response: auction items by key.
package ad.mediation;

import java.util.HashMap;
import java.util.Map;

import fn.AuctionResponseItem;

public class AuctionResponse {

    private final Map<String, AuctionResponseItem> items = new HashMap<>();

    public AuctionResponse(Map<String, AuctionResponseItem> items) {
        if (items != null) {
            this.items.putAll(items);
        }
    }

    /**
     * Null when no item has this key.
     */
    public AuctionResponseItem getItem(String key) {
        return items.get(key);
    }
}
