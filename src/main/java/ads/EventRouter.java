package ads;

import android.app.Activity;

import offerwall.IronSourceOfferwall;
import offerwall.TapjoyOfferwall;

import strings.StringDecoder;

public final class EventRouter {
    private Activity activity = null;
    private IronSourceOfferwall firstAd;
    private TapjoyOfferwall secondAd;

    public EventRouter(Activity activity) {
        this.activity = activity;
        this.firstAd = new IronSourceOfferwall(activity);
        this.secondAd = new TapjoyOfferwall(activity);
    }

    public final void dispatchEvent(String str) {
        int i = -1;
        switch (str.hashCode()) {
            case -927389981:
                if (str.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 1;
                }
                break;
            case -880962223:
                if (str.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 2;
                }
                break;
            case 97901276:
                if (str.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    i = 0;
                }
                break;
            default:
                break;
        }
        switch (i) {
            case 0:
                return;
            case 1:
                if (this.firstAd != null) {
                    this.firstAd.refreshOffers();
                }
                break;
            case 2:
                if (this.secondAd != null) {
                    this.secondAd.refreshOffers();
                }
                break;
            default:
                break;
        }
    }
}
