/*
 * Turns a tag string into a refresh of one of two offerwalls, both built from the activity when
 * the router is constructed.
 */
package ads;

import android.app.Activity;

import offerwall.IronSourceOfferwall;
import offerwall.TapjoyOfferwall;

import strings.StringDecoder;

public final class EventRouter {
    private Activity activity = null;
    private IronSourceOfferwall ironSourceOfferwall;
    private TapjoyOfferwall tapjoyOfferwall;

    public EventRouter(Activity activity) {
        this.activity = activity;
        this.ironSourceOfferwall = new IronSourceOfferwall(activity);
        this.tapjoyOfferwall = new TapjoyOfferwall(activity);
    }

    /**
     * tag must not be null, because hashCode is called on it.
     */
    public final void dispatchEvent(String tag) {
        int i = -1;
        // The hash only narrows the choice, and equals confirms it because different strings can
        // share a hash. A tag that matches nothing leaves i at -1.
        switch (tag.hashCode()) {
            case -927389981:
                if (tag.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 1;
                }
                break;
            case -880962223:
                if (tag.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 2;
                }
                break;
            case 97901276:
                if (tag.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 0;
                }
                break;
            default:
                break;
        }
        switch (i) {
            case 0:
                // Index 0 is a known tag that deliberately leads to no action; -1 reaches the
                // default branch and also does nothing.
                return;
            case 1:
                if (this.ironSourceOfferwall != null) {
                    this.ironSourceOfferwall.refreshOffers();
                }
                break;
            case 2:
                if (this.tapjoyOfferwall != null) {
                    this.tapjoyOfferwall.refreshOffers();
                }
                break;
            default:
                break;
        }
    }
}
