/*
 * Turns an event name and an int status into a fresh JSON object on each toJson call, with the
 * status stored as a number.
 */
package eventdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user event with a numeric status: {"event_name": name, "status": status}.
 */
public class UserEvent extends EventPayload {
    private final String eventName;
    private final int status;

    public UserEvent(String eventName, int status) {
        this.eventName = eventName;
        this.status = status;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("event_name", eventName);
            json.put("status", status);
        } catch (JSONException e) {
            // A failed put is only printed, and the partly built object is returned.
            e.printStackTrace();
        }
        return json;
    }
}
