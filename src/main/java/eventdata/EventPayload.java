package eventdata;

import org.json.JSONObject;

/**
 * The body of one reported event. EventReportSocket puts toJson() under "data" of each event.
 */
public abstract class EventPayload {
    /**
     * Never null. Null values are left out (JSONObject.put removes the key).
     */
    public abstract JSONObject toJson();
}
