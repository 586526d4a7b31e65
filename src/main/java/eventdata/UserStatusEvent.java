/*
 * Builds a fresh JSON object holding a key and a status text on each toJson call; both values are
 * fixed at construction.
 */
package eventdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A key with a status text: {"key": key, "status": status}. Events.logUserStatus passes
 * (key, status); AdjustSdk passes ("SdkChannel", network).
 */
public class UserStatusEvent extends EventPayload {
    private final String key;
    private final String status;

    public UserStatusEvent(String key, String status) {
        this.key = key;
        this.status = status;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("status", status);
        } catch (JSONException e) {
            // On a failed put the trace is printed, and whatever was already put is returned.
            e.printStackTrace();
        }
        return json;
    }
}
