/*
 * Immutable value object that turns one ad event into a flat JSON object. toJson builds a new
 * object on every call. revenue is written only when finite, so 0.0 is still written, while NaN or
 * an infinity leaves the key out.
 */
package eventdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad event. The values are named after what the caller
 * (com.anythink.AdEventReporter) passes, which matches the parameter names of Events.logAd:
 * {"sdk": ad network name, "ad_type": ad type, "placement_id": placement id,
 * "ad_format": format, "event": event name, "revenue": revenue}.
 */
public class AdEvent extends EventPayload {
    private final String sdk;
    private final String adType;
    private final String placementId;
    private final String adFormat;
    private final String event;
    private final double revenue;

    public AdEvent(String sdk, String adType, String placementId, String adFormat, String event, double revenue) {
        this.sdk = sdk;
        this.adType = adType;
        this.placementId = placementId;
        this.adFormat = adFormat;
        this.event = event;
        this.revenue = revenue;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("sdk", sdk);
            json.put("ad_type", adType);
            json.put("placement_id", placementId);
            json.put("ad_format", adFormat);
            json.put("event", event);
            // JSONObject refuses NaN and infinities; the event keeps its other values then.
            if (!Double.isNaN(revenue) && !Double.isInfinite(revenue)) {
                json.put("revenue", revenue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
