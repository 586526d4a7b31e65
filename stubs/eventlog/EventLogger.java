// Stand-in for the TopOn/AnyThink SDK's event log: keeps every event in memory.
package eventlog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.TrackingInfo;

public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    /** One logged event. */
    public static final class Event {
        public final int type;
        public final TrackingInfo trackingInfo;
        public final long timeMs;

        Event(int type, TrackingInfo trackingInfo, long timeMs) {
            this.type = type;
            this.trackingInfo = trackingInfo;
            this.timeMs = timeMs;
        }
    }

    /** Every recorded event, in call order. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    private EventLogger() {
    }

    public static EventLogger getInstance(Context context) {
        return INSTANCE;
    }

    public void record(int type, TrackingInfo trackingInfo) {
        recordAt(type, trackingInfo, System.currentTimeMillis());
    }

    public void recordAt(int type, TrackingInfo trackingInfo, long timeMs) {
        events.add(new Event(type, trackingInfo, timeMs));
    }
}
