/*
 * Event reporter singleton for ad unit 3, named "RV", which starts with the "outcome" formatter;
 * getInstance runs initState once under the class lock. Types 15 and 300–399 count as show events:
 * their session depth is SdkConfig value 0, other types get value 1, and only show events get
 * placementName from getPlacement. Nine event types force a flush, and four ids serve as the
 * auction defaults.
 */
package ads.events;

import app.network.JsonRecord;

import lifecycle.SdkConfig;

public final class RewardedVideoEventReporter extends EventReporter {
    private static RewardedVideoEventReporter instance;
    private String placementName = "";

    private RewardedVideoEventReporter() {
        formatterType = "outcome";
        adUnit = 3;
        adUnitName = "RV";
    }

    public static synchronized RewardedVideoEventReporter getInstance() {
        if (instance == null) {
            instance = new RewardedVideoEventReporter();
            instance.initState();
        }

        return instance;
    }

    @Override
    protected boolean shouldAddPlacement(JsonRecord event) {
        // Only type 305 can get a placement, and sendEvent adds it only when getPlacement returns
        // a non-empty value.
        return event.getType() == 305;
    }

    @Override
    protected boolean isFlushTrigger(JsonRecord event) {
        int eventId = event.getType();
        // Events that trigger a flush
        return eventId == 14
                || eventId == 514
                || eventId == 305
                || eventId == 1003
                || eventId == 1005
                || eventId == 1203
                || eventId == 1010
                || eventId == 1301
                || eventId == 1302;
    }

    @Override
    protected int getSessionDepth(JsonRecord event) {
        // Example: type 15 or 305 reads value 0, and 1003 reads value 1.
        if (event.getType() == 15
                || (event.getType() >= 300 && event.getType() < 400)) {
            return SdkConfig.getInstance().getValue(0);
        } else {
            return SdkConfig.getInstance().getValue(1);
        }
    }

    @Override
    protected String getPlacement(int eventType) {
        if (eventType == 15
                || (eventType >= 300 && eventType < 400)) {
            return placementName;
        } else {
            return "";
        }
    }

    @Override
    protected void addDefaultEventIds() {
        defaultEventIds.add(1001);
        defaultEventIds.add(1209);
        defaultEventIds.add(1210);
        defaultEventIds.add(1211);
    }
}
