/*
 * A timestamped JSON event made of an int type, a JSONObject payload and a time in milliseconds.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRecord {
    private int type;
    private JSONObject data;
    private long timeStamp;

    /**
     * Stamps the current time and swaps a null payload for an empty object.
     */
    public JsonRecord(int type, JSONObject data) {
        this.type = -1;
        this.timeStamp = -1L;
        this.type = type;
        this.timeStamp = System.currentTimeMillis();
        if (data == null) {
            this.data = new JSONObject();
        } else {
            this.data = data;
        }

    }

    /**
     * Keeps the given timestamp, and stores the payload as given, with no null substitution.
     */
    public JsonRecord(int type, long timeStamp, JSONObject data) {
        this.type = -1;
        this.timeStamp = -1L;
        this.type = type;
        this.timeStamp = timeStamp;
        this.data = data;
    }

    public final int getType() {
        return this.type;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    public final String getDataString() {
        return this.data.toString();
    }

    public final JSONObject getData() {
        return this.data;
    }

    public final void setType(int value) {
        this.type = value;
    }

    /**
     * If JSONObject.put throws, for example for a NaN number, the stack trace is printed and the
     * field is left unset.
     */
    public final void putField(String key, Object value) {
        try {
            this.data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
