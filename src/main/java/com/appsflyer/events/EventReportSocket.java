/*
 * Queues events and reports them over a WebSocket whose URL comes from stored settings. After the
 * socket opens, it asks the server for the highest acknowledged msgid. Only after that reply does
 * it number events above that value and send them, one message per event, from a background
 * HandlerThread. Sent events move from the pending list to the sending list until a reply settles
 * them. On close or failure they return to the front of the pending list, and a reconnect is
 * posted with a delay that grows with repeated quick failures. Each list is guarded by locking on
 * itself.
 */
package com.appsflyer.events;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import websocket.WebSocket;
import websocket.WebSocketClientBuilder;
import websocket.WebSocketListener;
import websocket.WebSocketRequest;

import com.appsflyer.LogTools;

import eventdata.EventPayload;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventReportSocket extends WebSocketListener {
    /**
     * Posted by onDisconnected after a delay; connect() ignores it unless the state is INIT or
     * CLOSED.
     */
    Runnable reconnectRunnable = new Runnable() {
        @Override
        public final void run() {
            EventReportSocket.this.connect();
        }
    };
    /**
     * Read once at construction, so Events.init must set the context before this object is built.
     */
    private final Context context = AppContextHolder.getContext();
    long lastConnectTime = 0;
    /**
     * Highest msgid known, from a server reply or from local numbering. It is only ever raised,
     * and while it is 0 the handler refuses to send.
     */
    private long maxMsgId = 0;
    /**
     * Events not yet written to the socket, in send order; unanswered and rolled-back events are
     * reinserted at the front.
     */
    private final List<EventRecord> pendingEvents = new LinkedList<>();
    int retryCount = 0;
    /**
     * Events written to the socket that no S2C_report_client_events reply or msgid acknowledgement
     * has settled yet.
     */
    private final List<EventRecord> sendingEvents = new LinkedList<>();
    private WebSocket socket;
    private ConnectionState state = ConnectionState.INIT;
    private Handler handler;
    private HandlerThread thread = new HandlerThread("report event");

    /**
     * connect sets CONNECTING, onConnected sets CONNECTED, a valid msgid reply sets
     * GET_REPORT_MSGID_SUCCESS, and onDisconnected sets CLOSED.
     */
    enum ConnectionState {
        INIT,
        CONNECTING,
        CONNECTED,
        GET_REPORT_MSGID_SUCCESS,
        CLOSED
    }

    /**
     * Can be called from any thread: the list is locked, and the actual sending happens on the
     * handler thread.
     */
    final void addEvent(String eventType, EventPayload data) {
        synchronized (this.pendingEvents) {
            this.pendingEvents.add(new EventRecord(eventType, data));
        }
        LogTools.v("EventReportSocket", "reportEvents " + eventType);
        scheduleSend();
    }

    /**
     * The thread is started before the Handler is created because getLooper needs a running
     * thread. The first connect returns at once if no socket URL has been stored yet.
     */
    EventReportSocket() {
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1, posted by scheduleSend, triggers a drain of the pending list.
                if (msg.what != 1) {
                    return;
                }
                // Without the msgid reply, a stored uid and a nonzero maxMsgId, events stay
                // pending and a connect is attempted instead; connect does nothing while a
                // connection is in progress or open.
                if (state != ConnectionState.GET_REPORT_MSGID_SUCCESS || TextUtils.isEmpty(SDKUtils.getUid()) || maxMsgId == 0) {
                    LogTools.v("EventReportSocket", "Network not Available or no uid");
                    connect();
                    return;
                }
                List<EventRecord> successSendList = new LinkedList<>();
                synchronized (EventReportSocket.this.pendingEvents) {
                    if (EventReportSocket.this.pendingEvents.size() == 0) {
                        return;
                    }
                    Iterator<EventRecord> it = EventReportSocket.this.pendingEvents.iterator();
                    while (it.hasNext()) {
                        EventRecord pendingEvent = it.next();
                        // An event whose send fails stays in place and is retried on the next
                        // drain.
                        if (sendEvent(pendingEvent)) {
                            successSendList.add(pendingEvent);
                            it.remove();
                        }
                    }
                }
                // Sent events wait in the sending list until the server acknowledges them
                synchronized (EventReportSocket.this.sendingEvents) {
                    EventReportSocket.this.sendingEvents.addAll(successSendList);
                }
            }
        };
        new NetworkMonitor(this.context);
        connect();
    }

    /**
     * Builds one C2S_report_client_events message holding a single event. The send count rises on
     * every call, even when the write then fails. An event without a msgid gets maxMsgId + 1: with
     * maxMsgId 41 it gets 42, and maxMsgId becomes 42. An event that already has a msgid keeps it
     * when resent.
     */
    private boolean sendEvent(EventRecord eventRecord) {
        String uid = SDKUtils.getUid();
        int sendTime = CorePrefs.currentTimeSeconds();
        JSONArray events = new JSONArray();
        JSONObject message = createMessage("C2S_report_client_events");
        JSONObject data = message.optJSONObject("data");
        try {
            long currentMaxMsgId = this.maxMsgId;
            eventRecord.setSentTimes(eventRecord.getSentTimes() + 1);
            if (eventRecord.getMsgId() == 0) {
                long nextMsgId = currentMaxMsgId + 1;
                updateMaxMsgId(nextMsgId);
                eventRecord.setMsgId(nextMsgId);
            }
            data.put("msgid", eventRecord.getMsgId());
            JSONObject eventJson = new JSONObject();
            eventJson.put("evid", eventRecord.getMsgId());
            eventJson.put("evtime", eventRecord.getCreatedTime());
            eventJson.put("evtype", eventRecord.getEventType());
            // If toJson throws JSONException, the catch below returns false and the event stays
            // pending.
            eventJson.put("data", eventRecord.getData().toJson());
            events.put(eventJson);
            data.put("sessiontime", sendTime);
            data.put("uid", uid);
            data.put("events", events);
            // The result only says whether the socket accepted the text; the server's verdict
            // arrives later in onMessage.
            return sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs code 0 and a msgid. It then raises maxMsgId, allows sending, drops every pending or
     * sending event numbered at or below the acknowledged value, and triggers a drain. For
     * example, an ack of 42 removes events 40 and 42 but keeps 43 and unnumbered ones.
     */
    private void handleMsgIdResponse(JSONObject msg) {
        JSONObject data = msg.optJSONObject("data");
        if (data == null) {
            return;
        }
        if (data.optInt("code", -1) != 0) {
            return;
        }
        int msgId = data.optInt("msgid", -1);
        if (msgId == -1) {
            return;
        }
        updateMaxMsgId(msgId);
        this.state = ConnectionState.GET_REPORT_MSGID_SUCCESS;
        synchronized (this.pendingEvents) {
            removeAcknowledged(this.pendingEvents, msgId);
        }
        synchronized (this.sendingEvents) {
            removeAcknowledged(this.sendingEvents, msgId);
        }
        scheduleSend();
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        // connect() cancels a replaced socket, which may still deliver callbacks; comparing
        // against the current socket makes those ignored here and in the other callbacks.
        if (this.socket != webSocket) {
            return;
        }
        try {
            JSONObject message = new JSONObject(text);
            String type = message.optString("type", "");
            // Other message types are ignored; text that fails to parse is printed and dropped.
            switch (type) {
                case "S2C_get_report_msgid":
                    handleMsgIdResponse(message);
                    break;
                case "S2C_report_client_events":
                    handleEventResponse(message);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps numbering monotonic, so a lower server value never rewinds maxMsgId.
     */
    private void updateMaxMsgId(long msgId) {
        if (this.maxMsgId < msgId) {
            this.maxMsgId = msgId;
        }
    }

    private void removeAcknowledged(List<EventRecord> events, int msgId) {
        Iterator<EventRecord> it = events.iterator();
        while (it.hasNext()) {
            EventRecord event = it.next();
            // Unnumbered events (msgid 0) are never removed here.
            if (event.getMsgId() != 0 && msgId >= event.getMsgId()) {
                it.remove();
            }
        }
    }

    /**
     * Writes only while CONNECTED or GET_REPORT_MSGID_SUCCESS and a socket exists; otherwise it
     * returns false.
     */
    private boolean sendRaw(String text) {
        if (this.state != ConnectionState.CONNECTED && this.state != ConnectionState.GET_REPORT_MSGID_SUCCESS) {
            return false;
        }
        WebSocket currentSocket = this.socket;
        if (currentSocket == null) {
            return false;
        }
        return currentSocket.send(text);
    }

    /**
     * Produces {"type": messageType, "data": {}}; callers fill the data object in place after
     * fetching it with optJSONObject.
     */
    private static JSONObject createMessage(String messageType) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", messageType);
            json.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Acts on the one sending event whose msgid matches the reply. Codes 0, -2, -3 and -101 remove
     * it. Code -1 also removes it, and if it was sent only once it is reset and put back at the
     * front of pending. Any other code leaves it in the sending list. A missing code or msgid
     * throws, and nothing changes.
     */
    private void handleEventResponse(JSONObject msg) {
        boolean rollback;
        JSONObject data = msg.optJSONObject("data");
        if (data == null) {
            return;
        }
        List<EventRecord> rollbackList = new LinkedList<>();
        rollback = false;
        try {
            int code = data.getInt("code");
            long msgId = data.getLong("msgid");
            synchronized (this.sendingEvents) {
                Iterator<EventRecord> it = this.sendingEvents.iterator();
                while (it.hasNext()) {
                    EventRecord event = it.next();
                    if (event.getMsgId() != msgId) {
                        continue;
                    }
                    switch (code) {
                        case -101:
                        case -3:
                        case -2:
                        case 0:
                            it.remove();
                            break;
                        case -1:
                            // A first-time duplicate gets a fresh msgid and is sent again
                            if (event.getSentTimes() == 1) {
                                event.setMsgId(0);
                                event.setSentTimes(0);
                                rollbackList.add(event);
                                rollback = true;
                            }
                            it.remove();
                            break;
                        default:
                            break;
                    }
                    // Stops at the first match, so each reply settles at most one event.
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onConnected moves the state back to CONNECTED, which pauses sending until a fresh msgid
        // reply numbers the rolled-back events.
        if (rollback) {
            synchronized (this.pendingEvents) {
                this.pendingEvents.addAll(0, rollbackList);
            }
            onConnected();
        }
    }

    /**
     * Until the msgid reply arrives, the msgid request is the only message type allowed through.
     */
    private boolean sendMessage(JSONObject message) {
        String type = message.optString("type");
        if (this.state != ConnectionState.GET_REPORT_MSGID_SUCCESS && !TextUtils.equals(type, "C2S_get_report_msgid")) {
            return false;
        }
        return sendRaw(message.toString());
    }

    /**
     * Returns unanswered sent events to the front of pending with their msgids kept, so a later
     * acknowledgement can still drop them.
     */
    private void onDisconnected() {
        this.state = ConnectionState.CLOSED;
        List<EventRecord> events = null;
        synchronized (this.sendingEvents) {
            events = new LinkedList<>(this.sendingEvents);
            this.sendingEvents.clear();
        }
        synchronized (this.pendingEvents) {
            this.pendingEvents.addAll(0, events);
        }
        // Back off longer while reconnects keep failing soon after connecting
        long delay = 2000;
        // If the last connect began under 150 s ago, the delay is 2000 + retryCount × 2000 ms, so
        // retryCount 3 gives 8000 ms. Otherwise the count resets and the delay stays 2000 ms.
        if (System.currentTimeMillis() - this.lastConnectTime < 150000) {
            delay += this.retryCount * delay;
        } else {
            this.retryCount = 0;
        }
        // Clearing any queued reconnect first keeps at most one reconnect scheduled.
        this.handler.removeCallbacks(this.reconnectRunnable);
        this.handler.postDelayed(this.reconnectRunnable, delay);
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        if (this.socket != webSocket) {
            return;
        }
        onDisconnected();
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        if (this.socket != webSocket) {
            return;
        }
        onDisconnected();
    }

    /**
     * Synchronized with onOpen and onFailure so that state checks and socket replacement do not
     * interleave with them. It acts only in INIT or CLOSED, with a network available and a socket
     * URL stored.
     */
    private synchronized void connect() {
        if (this.state != ConnectionState.INIT && this.state != ConnectionState.CLOSED) {
            StringBuilder sb = new StringBuilder("State is ");
            sb.append(this.state);
            sb.append(", connect ignore!");
        } else if (NetworkUtils.isNetworkAvailable(this.context)) {
            if (!hasWssUrl()) {
                return;
            }
            this.lastConnectTime = System.currentTimeMillis();
            // Counts attempts since the last reset; onDisconnected uses it to scale the reconnect
            // delay.
            this.retryCount++;
            WebSocket lastSocket = this.socket;
            this.state = ConnectionState.CONNECTING;
            this.socket = new WebSocketClientBuilder().newBuilder().readTimeout(TimeUnit.SECONDS).connectTimeout(TimeUnit.SECONDS).retryOnConnectionFailure().build().newWebSocket(new WebSocketRequest.WebSocketRequestBuilder().url(getReportUrl()).build(), this);
            // The old socket is cancelled only after the new one is assigned, so its late
            // callbacks fail the socket check.
            if (lastSocket != null) {
                lastSocket.cancel();
            }
        }
    }

    /**
     * Removing queued requests first means bursts of addEvent calls collapse into a single queued
     * drain.
     */
    private void scheduleSend() {
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessage(1);
    }

    private boolean hasWssUrl() {
        return !TextUtils.isEmpty(CorePrefs.getString(this.context, "KEY_WSS_URL", ""));
    }

    /**
     * Events stores the URL without a trailing slash, so appending "/report" does not produce a
     * double slash.
     */
    private String getReportUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(CorePrefs.getString(this.context, "KEY_WSS_URL", ""));
        sb.append("/report");
        return sb.toString();
    }

    /**
     * Requests the highest acknowledged msgid for the stored uid; sendMessage lets this type
     * through while the state is CONNECTED.
     */
    private void onConnected() {
        this.state = ConnectionState.CONNECTED;
        JSONObject msg = createMessage("C2S_get_report_msgid");
        JSONObject data = msg.optJSONObject("data");
        try {
            data.put("uid", SDKUtils.getUid());
            sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final synchronized void onOpen(WebSocket webSocket) {
        if (this.socket != webSocket) {
            return;
        }
        onConnected();
    }

    @Override
    public final synchronized void onFailure(WebSocket webSocket, Throwable t) {
        if (this.socket != webSocket) {
            return;
        }
        StringBuilder sb = new StringBuilder("onFailure: ");
        sb.append(t.toString());
        onDisconnected();
    }

    public final void start() {
        connect();
    }

    /**
     * Resetting retryCount makes the next backoff start again from the base delay.
     */
    final void reconnect() {
        this.retryCount = 0;
        connect();
    }
}
