// Stand-in for the IronSource SDK's user segment: an id and its parameters (nothing here makes one).
package segment;

import org.json.JSONObject;

public abstract class Segment {

    public abstract String getSegmentId();

    public abstract JSONObject getSegmentParams();
}
