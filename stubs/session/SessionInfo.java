// Stand-in for the IronSource SDK's session info: the common event properties, a fresh (empty) JSON object each call.
package session;

import org.json.JSONObject;

public class SessionInfo {

    private static final SessionInfo INSTANCE = new SessionInfo();

    public static SessionInfo getInstance() {
        return INSTANCE;
    }

    /**
     * A new object every call: callers add their own fields to it.
     */
    public JSONObject toJSON() {
        return new JSONObject();
    }
}
