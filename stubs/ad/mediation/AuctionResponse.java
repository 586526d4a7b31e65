// Stand-in for the IronSource SDK's auction response: auction items by key (nothing here makes one).
package ad.mediation;

import fn.AuctionResponseItem;

public abstract class AuctionResponse {

    /**
     * Null when no item has this key.
     */
    public abstract AuctionResponseItem getItem(String key);
}
