/*
 * Builds the request body for the "ironbeast" formatter type. Each record that toJson turns into a
 * non-null object goes into an array, and the result of buildEventJson on that array is wrapped as
 * {"table": tableName, "data": …}. The given session info object, or a new empty one when it is
 * null, becomes mEventRoot before buildEventJson runs. getDefaultKey returns the fixed endpoint
 * string.
 */
package ads.events;

import app.network.JsonRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IronBeastEventsFormatter extends BaseEventData {
    private final String url = "https://outcome-ssp.supersonicads.com/mediation?adUnit=2";
    private final String tableName = "super.dwh.mediation_events";
    private final String tableKey = "table";
    private final String dataKey = "data";

    IronBeastEventsFormatter(int adUnit) {
        adUnitType = adUnit;
    }

    @Override
    public final String buildEvent(ArrayList<JsonRecord> events, JSONObject sessionInfo) {
        //create root json
        JSONObject eventsObject = new JSONObject();

        //Event root json: Contains all properties about the the session
        if (sessionInfo == null) {
            mEventRoot = new JSONObject();
        } else {
            mEventRoot = sessionInfo;
        }

        try {
            //Build events json
            //Append the results into events
            JSONArray array = new JSONArray();
            if (!events.isEmpty()) {
                for (JsonRecord event : events) {
                    JSONObject obj = toJson(event);
                    if (obj != null) {
                        array.put(obj);
                    }
                }
            }
            eventsObject.put(tableKey, tableName);
            //build final event json
            eventsObject.put(dataKey, buildEventJson(array));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException, the partly built object is still returned.
        return eventsObject.toString();
    }

    @Override
    public final String getDefaultKey() {
        return url;
    }

    @Override
    public final String getEventName() {
        return "ironbeast";
    }
}
