/*
 * Base for event payload builders: subclasses supply a default key, an event name and the
 * event-building step, while this class resolves the key, wraps an events array into a copy of
 * mEventRoot stamped with time and ad unit, and converts a stored record into JSON. mEventRoot and
 * adUnitType must be set before buildEventJson runs, or it returns an empty string.
 */
package ads.events;

import android.text.TextUtils;

import app.network.JsonRecord;
import lifecycle.SdkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseEventData {
    private final String KEY_EVENT_ID = "eventId";
    private final String KEY_TIMESTAMP = "timestamp";
    private final String KEY_AD_UNIT = "adUnit";
    private final String VALUE_INTERSTITIAL_EVENTS = "InterstitialEvents";
    private final String KEY_EVENTS = "events";
    private final String VALUE_EVENTS = "events";
    private String overrideKey;
    int adUnitType;
    JSONObject mEventRoot;

    protected abstract String getDefaultKey();

    public abstract String buildEvent(ArrayList<JsonRecord> events, JSONObject data);

    public abstract String getEventName();

    BaseEventData() {
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so setKey("") or setKey(null) falls back
     * to the subclass default key.
     */
    final String getKey() {
        return TextUtils.isEmpty(this.overrideKey) ? getDefaultKey() : this.overrideKey;
    }

    final void setKey(String key) {
        this.overrideKey = key;
    }

    final String buildEventJson(JSONArray events) {
        // Stays empty when mEventRoot is null or building fails, so callers must treat "" as no
        // payload.
        String result = "";
        String eventsKey;
        JSONObject json;
        try {
            if (this.mEventRoot != null) {
                eventsKey = VALUE_EVENTS;
                // Copies through a string round-trip so the timestamp and events never land in the
                // shared mEventRoot.
                json = new JSONObject(this.mEventRoot.toString());
                json.put(KEY_TIMESTAMP, SdkUtils.getTimeStamp());
                json.put(KEY_AD_UNIT, this.adUnitType);
                // Interstitial events are nested under their own key
                switch (this.adUnitType) {
                    case 2:
                        eventsKey = VALUE_INTERSTITIAL_EVENTS;
                        break;
                    // Any unit type other than 2, including unlisted ones, keeps the default
                    // events key; case 3 only restates it.
                    case 3:
                        eventsKey = VALUE_EVENTS;
                        break;
                }
                json.put(eventsKey, events);
                result = json.toString();
            }
        } catch (Exception e) {
        }
        // Any exception while copying or filling the JSON is swallowed, leaving the empty result.
        return result;
    }

    /**
     * Parses the record's data string as a JSON object and adds the record's type and timestamp to
     * it. If the data string is not a JSON object, the stack trace is printed and null is
     * returned, so callers must check for null.
     */
    static JSONObject toJson(JsonRecord record) {
        JSONObject json;
        try {
            json = new JSONObject(record.getDataString());
            json.put("eventId", record.getType());
            json.put("timestamp", record.getTimeStamp());
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
