/*
 * Queues analytics events for one ad unit, adds fields to them and filters them, stores them in an
 * EventDatabase and sends them in batches through a formatter and JsonPostTask. Subclasses supply
 * flush triggers, session depth, placement and default auction ids. A subclass's getInstance must
 * call initState before sendEvent or flush, since both post to the EventThread that initState
 * creates; init then opens the database and loads saved settings. sendEvent, flush and the send
 * callback all run their work on that one EventThread, so pendingEvents, pendingCount and
 * flushRequested change in a single sequence. Until init opens the database, accepted events only
 * collect in pendingEvents.
 */
package ads.events;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import ad.mediation.AudienceInfo;

import app.network.EventDatabase;
import app.network.EventSendCallback;
import app.network.JsonPostTask;
import app.network.JsonRecord;

import logger.LogEvent;
import logger.LoggerManager;

import segment.Segment;

import session.SessionInfo;

import lifecycle.SdkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventReporter {
    //Debug
    private LoggerManager mLoggerManager;

    // Settings (APP)
    private boolean eventsEnabled = true;
    /**
     * Stays false until enableSending is called; while false, sendEvent never flushes and only
     * persists events.
     */
    private boolean sendEnabled;
    /**
     * Value of pendingCount at which sendEvent flushes, for example the 100th accepted event since
     * the last reset with the default.
     */
    private int flushThreshold = 100;
    /**
     * Size of the in-memory list at which sendEvent writes it to the database; with the default of
     * 1, each accepted event is stored at once unless a flush happens.
     */
    private int minSendCount = 1;
    /**
     * Cap on the events in one request; flushEvents stores the rest back in the database.
     */
    private int maxEventsPerSend = 5000;
    /**
     * Exclusion wins: when this holds any id, includedEventIds is ignored, and when both are null
     * or empty, every event passes.
     */
    private int[] excludedEventIds;
    private int[] includedEventIds;
    /**
     * When non-empty, this replaces isFlushTrigger as the test for which events force a flush.
     */
    private int[] priorityEventIds;
    /**
     * Event types that get eventIdOffset added when there is no connection; when this is empty,
     * defaultEventIds is used instead.
     */
    private int[] auctionEventIds;
    /**
     * Added to the shared properties of every send, but never over a key that is already present.
     */
    private Map<String, String> sessionParams = new HashMap<>();
    /**
     * Copied into each event's data unless the event already has that key.
     */
    private Map<String, String> eventParams = new HashMap<>();
    private EventDatabase eventDatabase;
    private AudienceInfo userData;
    private Segment segment;
    private String abtGroup = "";

    //Settings (SDK)
    final int defaultRetry = 1;
    final int maxBatchSize = 100;
    final int defaultFlushCount = 5000;
    final int eventIdOffset = 90000;
    final int maxStringLength = 1024;
    final int DATABASE_VERSION = 5;
    final String DATABASE_NAME = "supersonic_sdk.db";
    final String providerKey = "provider";
    final String placementKey = "placement";
    private final String abtKey = "abt";
    /**
     * Filled by addDefaultEventIds in initState and used only as the fallback auction id set.
     */
    Set<Integer> defaultEventIds;

    // Members
    private String sessionId;
    /**
     * Sticky: once a trigger is seen it stays set until flushEvents clears it, so a trigger seen
     * while sending is disabled still causes a flush at the first event after enableSending.
     */
    private boolean flushRequested = false;
    /**
     * Guards moves of pendingEvents to and from the database in flushEvents and
     * persistPendingEvents.
     */
    private final Object lock = new Object();
    private EventThread eventThread;
    private Context mContext;
    // Events
    private ArrayList<JsonRecord> pendingEvents;
    private BaseEventData formatter;

    String formatterType;
    int adUnit;
    String adUnitName;
    /**
     * Counts events accepted since the last flush or send result; persisting does not lower it, so
     * it measures the backlog in memory plus storage against flushThreshold.
     */
    private int pendingCount;

    /**
     * The subclasses' getInstance calls this once, right after the constructor has set
     * formatterType, adUnit and adUnitName, because the formatter and the thread name are built
     * from them.
     */
    final void initState() {
        //Events Related
        pendingEvents = new ArrayList<>();
        pendingCount = 0;

        //Load default formatter, key should be updated by the load method
        formatter = EventsFormatterFactory.create(formatterType, adUnit);

        //Create the event thread
        eventThread = new EventThread(adUnitName + "EventThread");
        eventThread.start();
        // start must come first, because getLooper waits for the started thread's looper; posting
        // before initHandler would find no Handler.
        eventThread.initHandler();

        //Load Session Unique ID
        mLoggerManager = LoggerManager.getInstance();
        sessionId = SdkUtils.getSessionId();
        defaultEventIds = new HashSet<>();
        // Runs after the set exists so that subclass overrides can add to it.
        addDefaultEventIds();
    }

    /**
     * Loads the saved formatter type, using the current one as the default, and replaces the
     * formatter only if the name differs; it then sets the formatter's key.
     */
    public synchronized final void init(Context context, AudienceInfo userData) {
        formatterType = SdkUtils.loadFormatterType(context, adUnitName, formatterType);
        updateFormatter(formatterType);
        formatter.setKey(SdkUtils.loadKey(context, adUnitName));

        //Setup database
        eventDatabase = EventDatabase.open(context, DATABASE_NAME);
        // Writes to storage any events that were queued before the database was open.
        persistPendingEvents();

        // Settings
        excludedEventIds = SdkUtils.loadExcludedEventIds(context, adUnitName);
        includedEventIds = SdkUtils.loadIncludedEventIds(context, adUnitName);
        priorityEventIds = SdkUtils.loadPriorityEventIds(context, adUnitName);
        // The saved lists replace any that the setters assigned earlier on this instance.
        auctionEventIds = SdkUtils.loadAuctionEventIds(context, adUnitName);

        // User data for logging events
        this.userData = userData;
        this.mContext = context;
    }

    public synchronized final void setSegment(Segment segment) {
        this.segment = segment;
    }

    /**
     * True only when the connection type is "none" (in any case) and the event type is in
     * auctionEventIds, or in defaultEventIds when that list is empty. Example: with no auction
     * ids, the RV reporter and type 1001 while offline gives true; the same event while online
     * gives false.
     */
    private synchronized boolean isEventAllowedForAuction(String connectionType, JsonRecord event) {
        boolean allowed;
        if (connectionType.equalsIgnoreCase("none")) {
            if (hasIds(auctionEventIds)) {
                allowed = containsId(event.getType(), auctionEventIds);
            } else {
                allowed = defaultEventIds.contains(event.getType());
            }
        } else {
            allowed = false;
        }
        return allowed;
    }

    private synchronized int getEventId(JsonRecord event) {
        return event.getType() + eventIdOffset;
    }

    public synchronized final void sendEvent(final JsonRecord event) {
        eventThread.post(new Runnable() {
            @Override
            public void run() {
                if (event != null && eventsEnabled) // Protect against null events
                {
                    // Add device details
                    event.putField("eventSessionId", sessionId);
                    // Read once and used both for the field and for the auction check below.
                    String connectionType = SdkUtils.getConnectionType(mContext);
                    // Connection type is not added for these event types
                    if (event.getType() != 40 && event.getType() != 41 && event.getType() != 50
                            && event.getType() != 51 && event.getType() != 52) {
                        event.putField("connectionType", connectionType);
                    }

                    //Change the event type to the event type + the offset.
                    //(e.g. 14 -> 90014)
                    if (isEventAllowedForAuction(connectionType, event)) {
                        // Every later step (the lists, session depth, placement and flush
                        // triggers) sees the offset type.
                        event.setType(getEventId(event));
                    }

                    //Trim reason string
                    JSONObject data = event.getData();
                    // Keeps at most maxStringLength characters, so a 1500-character reason becomes
                    // its first 1024; a failure is printed and the value is left as it was.
                    if (data != null && data.has("reason")) {
                        try {
                            String s = data.getString("reason");
                            int length = Math.min(s.length(), maxStringLength);
                            s = s.substring(0, length);
                            event.putField("reason", s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //Trim ext1
                    data = event.getData();
                    if (data != null && data.has("ext1")) {
                        try {
                            String s = data.getString("ext1");
                            int length = Math.min(s.length(), maxStringLength);
                            s = s.substring(0, length);
                            event.putField("ext1", s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Add any event params
                    if (!getEventParams().isEmpty()) {
                        // The event's own fields win, and eventId and timestamp are never copied
                        // because they head the logged JSON.
                        for (Map.Entry<String, String> entry : getEventParams().entrySet()) {
                            if (!event.getData().has(entry.getKey()) && !"eventId".equals(entry.getKey()) && !"timestamp".equals(entry.getKey())) {
                                event.putField(entry.getKey(), entry.getValue());
                            }
                        }
                    }

                    // Test white/black lists
                    boolean inList = true;
                    if (event != null) {
                        int eventType = event.getType();
                        // Exclusion decides when it has ids, and the inclusion list is consulted
                        // only otherwise. Example: excluded {2004} drops type 2004 even if the
                        // inclusion list holds it.
                        if (hasIds(excludedEventIds)) {
                            inList = !containsId(eventType, excludedEventIds);
                        } else if (hasIds(includedEventIds)) {
                            inList = containsId(eventType, includedEventIds);
                        }
                    } else {
                        inList = false;
                    }
                    // Add event if neeeded.
                    if (inList) {
                        // Add session depth, except for these event types
                        if (event.getType() != 14 && event.getType() != 114 && event.getType() != 514
                                && event.getType() != 140 && event.getType() != 40 && event.getType() != 41
                                && event.getType() != 50 && event.getType() != 51 && event.getType() != 52) {
                            JSONObject eventData = event.getData();
                            // An existing sessionDepth is kept; getSessionDepth only fills in a
                            // missing one.
                            if (eventData == null || !eventData.has("sessionDepth")) {
                                int depth = getSessionDepth(event);
                                event.putField("sessionDepth", depth);
                            }
                        }

                        //Add placement if relevant event
                        if (!TextUtils.isEmpty(getPlacement(event.getType())) && shouldAddPlacement(event)) {
                            event.putField(placementKey, getPlacement(event.getType()));
                        }

                        // Add to list
                        try {
                            // Splices the header into the data text by dropping its opening brace:
                            // data {"a":1} with type 14 gives {"eventId":14,"timestamp":…,"a":1},
                            // and commas then become newlines for the log. A failure here is
                            // printed and does not stop the event from being queued.
                            String json = "{\"eventId\":" + event.getType() + ",\"timestamp\":" + event.getTimeStamp() + "," + event.getDataString().substring(1);
                            mLoggerManager.log(LogEvent.LogCategory.EVENT, json.replace(",", "\n"), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pendingEvents.add(event);
                        ++pendingCount;

                    }

                    //Should the events be flushed?
                    boolean flushNeeded;

                    //Check if the event is a flush trigger.
                    if (hasIds(priorityEventIds))
                        flushNeeded = containsId(event.getType(), priorityEventIds);
                    else
                        flushNeeded = isFlushTrigger(event);
                    // Set flag for flushing.
                    if (!flushRequested && flushNeeded) {
                        // flushNeeded is computed for every event that reaches this point,
                        // including ones the lists rejected, so a filtered-out trigger still
                        // forces a flush.
                        flushRequested = true;
                    }

                    // Store events if database is opened
                    if (eventDatabase != null) {
                        // Send list if threshold has been met or flush is requested.
                        if ((pendingCount >= flushThreshold || flushRequested) && sendEnabled) {
                            // Flushes when pendingCount reaches flushThreshold or a flush is
                            // pending, and sending is enabled. Otherwise it persists once
                            // pendingEvents holds minSendCount events or this event is a trigger.
                            // Example: with the defaults and sending disabled, each event is
                            // persisted on arrival.
                            flushEvents();
                        } else if ((pendingEvents != null && pendingEvents.size() >= minSendCount) || flushNeeded)
                            persistPendingEvents();
                    }
                }
            }
        });
    }

    /**
     * Runs on the event thread with the database open. Merges the in-memory and stored events,
     * sorts them oldest first, sends at most maxEventsPerSend and returns the rest to storage.
     */
    private void flushEvents() {
        // Clear trigger
        flushRequested = false;
        // Get pending events
        ArrayList<JsonRecord> eventsToSend;
        synchronized (lock) {
            ArrayList<JsonRecord> dbEvents = eventDatabase.loadEvents(adUnitName);

            int maxSend = maxEventsPerSend;

            ArrayList<JsonRecord> events = new ArrayList<>();
            events.addAll(this.pendingEvents);
            events.addAll(dbEvents);
            // The stored events are in the list now; overflow is stored again below.
            eventDatabase.clearEvents(adUnitName);

            // Sort by date
            Collections.sort(events, new EventTimeComparator(this));

            // Fit to max send count
            if (events.size() <= maxSend) {
                eventsToSend = new ArrayList<>(events);
            } else {
                // Example: with 5200 events and a cap of 5000, the oldest 5000 go out and the
                // newest 200 are stored again.
                eventsToSend = new ArrayList<>(events.subList(0, maxSend));
                List<JsonRecord> remaining = events.subList(maxSend, events.size());
                eventDatabase.storeEvents(remaining, adUnitName);
            }
            // Clear pending events
            this.pendingEvents.clear();
        }
        // Reset even when nothing is sent; the callback later recomputes it from storage and
        // memory.
        pendingCount = 0;
        // If there are events to send
        if (eventsToSend.size() > 0) {
            // Build the common event properties
            JSONObject eventProperties = SessionInfo.getInstance().toJSON();
            try {
                addUserAttributes(eventProperties);
                String abt = abtGroup;
                if (!TextUtils.isEmpty(abt)) {
                    eventProperties.put(abtKey, abt);
                }

                //Add session params
                Map<String, String> params = sessionParams;
                if (!params.isEmpty()) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (!eventProperties.has(e.getKey())) {
                            eventProperties.put(e.getKey(), e.getValue());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String payload = formatter.buildEvent(eventsToSend, eventProperties);

            // Create the callback
            EventSendCallback callback = new EventSendCallback() {
                @Override
                public synchronized void onComplete(final ArrayList<JsonRecord> retryEvents, final boolean success) {
                    // Posts back to the event thread so that pendingCount and storage change in
                    // the same sequence as sendEvent.
                    eventThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                // Reset pending counts
                                ArrayList<JsonRecord> dbEvents = eventDatabase.loadEvents(adUnitName);
                                // Recomputed as stored plus in-memory events, that is, what is
                                // still waiting after this send.
                                pendingCount = dbEvents.size() + pendingEvents.size();
                            } else {
                                // A failed send with a retry list stores that list back; with a
                                // null list, storage and the count stay as they were.
                                if (retryEvents != null) {
                                    mLoggerManager.log(LogEvent.LogCategory.INTERNAL, "Failed to send events", 0);
                                    eventDatabase.storeEvents(retryEvents, adUnitName);
                                    // Reset pending counts
                                    ArrayList<JsonRecord> dbEvents = eventDatabase.loadEvents(adUnitName);
                                    pendingCount = dbEvents.size() + pendingEvents.size();
                                }
                            }
                        }
                    });
                }
            };

            // Send the request to the server
            JsonPostTask task = new JsonPostTask(callback);
            // The key set in init or setSessionId goes with the payload and the batch.
            task.execute(payload, formatter.getKey(), eventsToSend);
        }
    }

    private void updateFormatter(String formatter) {
        // Creates a new formatter only if none exists or its name differs: an outcome formatter
        // asked for "ironbeast" is replaced, and one asked for "outcome" is kept.
        if (this.formatter == null || !this.formatter.getEventName().equals(formatter)) {
            //Load the matching formatter
            this.formatter = EventsFormatterFactory.create(formatter, adUnit);
        }
    }

    /**
     * The count setters ignore zero and negative values and keep the previous value.
     */
    public final void setMinSendCount(int count) {
        if (count > 0) {
            minSendCount = count;
        }
    }

    public final void setFlushThreshold(int count) {
        if (count > 0) {
            flushThreshold = count;
        }
    }

    public final void setMaxEventsPerSend(int count) {
        if (count > 0) {
            maxEventsPerSend = count;
        }
    }

    /**
     * Each list setter takes effect at once and saves the list under adUnitName, next to the loads
     * in init.
     */
    public final void setExcludedEventIds(int[] eventIds, Context context) {
        excludedEventIds = eventIds;
        SdkUtils.saveExcludedEventIds(context, adUnitName, eventIds);
    }

    public final void setIncludedEventIds(int[] eventIds, Context context) {
        includedEventIds = eventIds;
        SdkUtils.saveIncludedEventIds(context, adUnitName, eventIds);
    }

    public final void setPriorityEventIds(int[] eventIds, Context context) {
        priorityEventIds = eventIds;
        SdkUtils.savePriorityEventIds(context, adUnitName, eventIds);
    }

    public final void setAuctionEventIds(int[] eventIds, Context context) {
        auctionEventIds = eventIds;
        SdkUtils.saveAuctionEventIds(context, adUnitName, eventIds);
    }

    /**
     * An empty id is ignored. Otherwise it becomes the formatter's key and is saved per ad unit;
     * the sessionId stamped on events, read in initState, stays unchanged.
     */
    public final void setSessionId(String sessionId, Context context) {
        if (!TextUtils.isEmpty(sessionId)) {
            if (formatter != null) {
                formatter.setKey(sessionId);
            }
            SdkUtils.saveSessionId(context, adUnitName, sessionId);
        }
    }

    /**
     * Empty types are ignored; any other type is saved and applied through updateFormatter.
     */
    public final void setFormatterType(String formatterType, Context context) {
        if (!TextUtils.isEmpty(formatterType)) {
            this.formatterType = formatterType;
            SdkUtils.saveFormatterType(context, adUnitName, formatterType);
            updateFormatter(formatterType);
        }
    }

    public final void disableEvents() {
        // Checked in each posted sendEvent task, so later events are dropped while queued and
        // stored ones stay.
        eventsEnabled = false;
    }


    /**
     * Stores and clears the in-memory list under lock; pendingCount is left as it is.
     */
    private void persistPendingEvents() {
        synchronized (lock) {
            eventDatabase.storeEvents(pendingEvents, adUnitName);
            pendingEvents.clear();
        }
    }

    private static boolean hasIds(int[] list) {
        return list != null && list.length > 0;
    }

    /**
     * Linear scan that returns false for null or empty lists.
     */
    private static boolean containsId(int id, int[] list) {
        if (hasIds(list)) {
            for (int i = 0; i < list.length; ++i) {
                if (id == list[i])
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public final void enableSending() {
        sendEnabled = true;
    }

    public final void flush() {
        // On the event thread, like every other use of the queue; before init there is no database.
        eventThread.post(new Runnable() {
            @Override
            public void run() {
                if (eventDatabase != null) {
                    flushEvents();
                }
            }
        });
    }

    /**
     * Adds only values that are set: numbers above zero, a non-empty gender and a non-null paying
     * flag. Segment params are put last and replace any key of the same name, including session
     * info keys. A JSONException stops the remaining additions.
     */
    private void addUserAttributes(JSONObject attributes) {
        try {
            if (userData != null) {
                if (userData.getAge() > 0) {
                    attributes.put("age", userData.getAge());
                }
                if (!TextUtils.isEmpty(userData.getGender())) {
                    attributes.put("gen", userData.getGender());
                }
                if (userData.getLevel() > 0) {
                    attributes.put("lvl", userData.getLevel());
                }
                if (userData.getPaying() != null) {
                    attributes.put("pay", userData.getPaying().get());
                }
                if (userData.getInAppPurchaseTotal() > 0) {
                    attributes.put("iapt", userData.getInAppPurchaseTotal());
                }
                if (userData.getUserCode() > 0) {
                    attributes.put("ucd", userData.getUserCode());
                }
            }

            if (segment != null) {
                String segmentId = segment.getSegmentId();
                if (!TextUtils.isEmpty(segmentId)) {
                    attributes.put("segmentId", segmentId);
                }

                JSONObject segmentParams = segment.getSegmentParams();
                Iterator<String> keys = segmentParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    attributes.put(key, segmentParams.get(key));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void setAbtGroup(String abtGroup) {
        this.abtGroup = abtGroup;
    }

    /**
     * Merged into the existing map, so a repeated key takes the newer value.
     */
    public final void addSessionParams(Map<String, String> sessionParams) {
        this.sessionParams.putAll(sessionParams);
    }

    public final void addEventParams(Map<String, String> eventParams) {
        this.eventParams.putAll(eventParams);
    }

    /**
     * Returns the live map, not a copy.
     */
    public final Map<String, String> getEventParams() {
        return eventParams;
    }

    /**
     * Hook that initState calls; the base class adds no ids.
     */
    protected void addDefaultEventIds() {
    }

    /**
     * Always writes auctionTrials, and writes auctionFallback only when it is non-empty.
     */
    public static void addAuctionData(Map<String, Object> parameters, int trialNumber, String fallback) {
        parameters.put("auctionTrials", trialNumber);
        if (!TextUtils.isEmpty(fallback)) {
            parameters.put("auctionFallback", fallback);
        }
    }

    /**
     * post assumes initHandler has run; initState calls start and then initHandler, in that order.
     */
    private final class EventThread extends HandlerThread {
        private Handler mHandler;

        EventThread(String name) {
            super(name);
        }

        final void post(Runnable runnable) {
            mHandler.post(runnable);
        }

        final void initHandler() {
            mHandler = new Handler(getLooper());
        }

    }

    /**
     * Subclass hooks, called only from sendEvent on the event thread.
     */
    protected abstract boolean isFlushTrigger(JsonRecord event);

    protected abstract int getSessionDepth(JsonRecord event);

    protected abstract String getPlacement(int eventType);

    protected abstract boolean shouldAddPlacement(JsonRecord event);
}
