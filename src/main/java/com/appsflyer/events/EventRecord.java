/*
 * One queued event: its type tag, its payload, the msgid the server acknowledges it by, how many
 * times it has been sent, and its creation time in whole seconds taken when the record is built.
 * EventReportSocket assigns the msgid on first send and resets it to 0 when the event needs a new
 * one.
 */
package com.appsflyer.events;

import eventdata.EventPayload;

final class EventRecord {
    private EventPayload data;
    private String eventType;
    /**
     * 0 means no msgid has been assigned yet.
     */
    private long msgId = 0;
    private int sentTimes = 0;
    private int createdTime = CorePrefs.currentTimeSeconds();

    EventRecord(String eventType, EventPayload data) {
        this.eventType = eventType;
        this.data = data;
    }

    final long getMsgId() {
        return this.msgId;
    }

    public final void setSentTimes(int sentTimes) {
        this.sentTimes = sentTimes;
    }

    final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    final int getCreatedTime() {
        return this.createdTime;
    }

    final String getEventType() {
        return this.eventType;
    }

    public final int getSentTimes() {
        return this.sentTimes;
    }

    final EventPayload getData() {
        return this.data;
    }
}
