// Stand-in for the IronSource SDK's user segment: an id and its parameters (never null).
package segment;

import org.json.JSONObject;

public class Segment {

    private final String segmentId;
    private final JSONObject segmentParams;

    public Segment(String segmentId, JSONObject segmentParams) {
        this.segmentId = segmentId;
        this.segmentParams = segmentParams != null ? segmentParams : new JSONObject();
    }

    public String getSegmentId() {
        return segmentId;
    }

    public JSONObject getSegmentParams() {
        return segmentParams;
    }
}
