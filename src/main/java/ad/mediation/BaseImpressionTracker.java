package ad.mediation;

import fn.AuctionResponseItem;
import fn.AudienceSettings;
import logger.LogEvent.LogCategory;

/**
 * An impression tracker
 */
public abstract class BaseImpressionTracker {
    /**
     * AudienceSettings listener
     */
    private AudienceSettings listener;

    /**
     * Construct a new BaseImpressionTracker Object
     *
     * @param listener AudienceSettings listener
     */

    public BaseImpressionTracker(AudienceSettings listener) {
        this.listener = listener;
    }

    /**
     * Logs the impression of the matching auction response item.
     *
     * @param auctionResponse AuctionResponse
     * @param uuid            key of the item to look up
     */
    protected final void trackImpression(final AuctionResponse auctionResponse, final String uuid) {
        // A missing response or listener ends the call after a verbose log, without looking up the
        // item.
        if (auctionResponse == null || listener == null) {
            LogCategory.INTERNAL.verbose("no auctionResponseItem or listener");
            return;
        }

        final AuctionResponseItem item = auctionResponse.getItem(uuid);
        // A uuid with no matching item logs nothing at info level.
        if (item != null) {
            LogCategory.CALLBACK.info("onImpressionSuccess: " + item);
        }
    }
}
