/*
 * Turns an event name and a text value into a fresh two-key JSON object each time toJson is
 * called.
 */
package eventdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named event with one text value: {"event_name": name, "value": value}.
 */
public class NormalEvent extends EventPayload {
    private final String eventName;
    private final String value;

    public NormalEvent(String eventName, String value) {
        this.eventName = eventName;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("event_name", eventName);
            json.put("value", value);
        } catch (JSONException e) {
            // A failed put is only printed, and the object built so far is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
