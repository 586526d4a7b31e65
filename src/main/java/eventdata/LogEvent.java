/*
 * Builds {"event_name", "params"} JSON from a name and a copy of the parameter map. The copy is
 * made once in the constructor and is shallow. A mutable value changed later by the caller
 * therefore shows up the next time toJson runs.
 */
package eventdata;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A named event with free-form parameters: {"event_name": name, "params": {key: value, ...}}.
 * Not logger.LogEvent.
 */
public class LogEvent extends EventPayload {
    private final String eventName;
    private final Map<String, Object> params;

    /**
     * The map is copied, so later changes by the caller do not reach the event. Null means no
     * parameters.
     */
    public LogEvent(String eventName, Map<String, Object> params) {
        this.eventName = eventName;
        this.params = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            json.put("event_name", eventName);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null key would make put throw, so such entries are skipped instead of aborting
                // the loop.
                if (entry.getKey() == null) {
                    continue;
                }
                // wrap keeps JSON values as they are and turns maps, collections and arrays into
                // JSON; null becomes JSONObject.NULL.
                Object value = JSONObject.wrap(entry.getValue());
                // wrap gives null for objects it cannot convert, and those keys are left out of
                // params rather than written.
                if (value != null) {
                    paramsJson.put(entry.getKey(), value);
                }
            }
            json.put("params", paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
