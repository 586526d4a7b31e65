/*
 * Event reporter singleton for ad unit 2, named "IS", which starts with the "ironbeast" formatter;
 * getInstance runs initState once under the class lock. It flushes on seven fixed event types,
 * takes session depth from SdkConfig, and never adds a placement because shouldAddPlacement
 * returns false.
 */
package ads.events;

import app.network.JsonRecord;

import lifecycle.SdkConfig;

public final class IronBeastEventReporter extends EventReporter {
    private static IronBeastEventReporter instance;
    private String placement = "";

    private IronBeastEventReporter() {
        formatterType = "ironbeast";
        adUnit = 2;
        adUnitName = "IS";
    }

    public static synchronized IronBeastEventReporter getInstance() {
        if (instance == null) {
            instance = new IronBeastEventReporter();
            instance.initState();
        }

        return instance;
    }

    @Override
    protected boolean isFlushTrigger(JsonRecord event) {
        int eventId = event.getType();
        // Events that trigger a flush
        return eventId == 2204
                || eventId == 2004
                || eventId == 2005
                || eventId == 2301
                || eventId == 2300
                || eventId == 3005
                || eventId == 3015;
    }

    @Override
    protected int getSessionDepth(JsonRecord event) {
        // Types 3000–3999 count as show events. For example, 3005 reads config value 3 and 2004
        // reads value 2.
        boolean showEvent = event.getType() >= 3000 && event.getType() < 4000;
        return SdkConfig.getInstance().getValue(showEvent ? 3 : 2);
    }

    @Override
    protected String getPlacement(int eventType) {
        return placement;
    }

    @Override
    protected void addDefaultEventIds() {
        // These ids serve as the auction ids when none are configured.
        defaultEventIds.add(2001);
        defaultEventIds.add(2002);
        defaultEventIds.add(2004);
        defaultEventIds.add(2211);
        defaultEventIds.add(2212);
    }

    @Override
    protected boolean shouldAddPlacement(JsonRecord event) {
        return false;
    }
}
