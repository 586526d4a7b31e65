// Stand-in for the TopOn/AnyThink SDK's event log: drops every event.
package eventlog;

import android.content.Context;

import model.TrackingInfo;

public class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();

    private EventLogger() {
    }

    public static EventLogger getInstance(Context context) {
        return INSTANCE;
    }

    public void record(int type, TrackingInfo trackingInfo) {
    }

    public void recordAt(int type, TrackingInfo trackingInfo, long timeMs) {
    }
}
