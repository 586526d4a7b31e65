/*
 * Builds the request body for the "outcome" formatter type as the plain result of buildEventJson,
 * over the records that toJson converts to non-null objects, with no outer wrapper. The given
 * session info object, or a new empty one when it is null, becomes mEventRoot first so that
 * buildEventJson sees it. getDefaultKey returns the fixed endpoint string.
 */
package ads.events;

import app.network.JsonRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class OutcomeEventsFormatter extends BaseEventData {
    private final String url = "https://outcome-ssp.supersonicads.com/mediation?adUnit=3";

    OutcomeEventsFormatter(int adUnit) {
        adUnitType = adUnit;
    }

    @Override
    public final String buildEvent(ArrayList<JsonRecord> events, JSONObject sessionInfo) {
        //Event root json: Contains all properties about the the session
        if (sessionInfo == null) {
            mEventRoot = new JSONObject();
        } else {
            mEventRoot = sessionInfo;
        }

        // Append the results into events
        // Build events json
        JSONArray array = new JSONArray();
        if (!events.isEmpty()) {
            for (JsonRecord event : events) {
                JSONObject obj = toJson(event);
                if (obj != null) {
                    array.put(obj);
                }
            }
        }
        //build final event json
        return buildEventJson(array);
    }

    @Override
    public final String getDefaultKey() {
        return url;
    }

    @Override
    public final String getEventName() {
        return "outcome";
    }
}
