/*
 * Orders events by timestamp, oldest first, so that flushEvents can sort the merged in-memory and
 * stored events before cutting a batch. Collections.sort is stable, so events with equal
 * timestamps keep their merged order, with in-memory events before stored ones.
 */
package ads.events;

import app.network.JsonRecord;

import java.util.Comparator;

final class EventTimeComparator implements Comparator {

    final EventReporter eventReporter;

    EventTimeComparator(EventReporter reporter) {
        eventReporter = reporter;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        JsonRecord e1 = (JsonRecord) o1;
        JsonRecord e2 = (JsonRecord) o2;
        // Sorts oldest first; equal timestamps compare as equal.
        if (e1.getTimeStamp() > e2.getTimeStamp())
            return 1;
        else if (e1.getTimeStamp() < e2.getTimeStamp())
            return -1;
        else
            return 0;
    }
}
