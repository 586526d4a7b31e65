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
        // Sorts oldest first. It never returns 0; for equal timestamps o1 is placed after o2.
        if (e1.getTimeStamp() >= e2.getTimeStamp())
            return 1;
        else
            return -1;
    }
}
