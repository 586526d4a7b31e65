/*
 * Picks a formatter by name first and falls back on the ad unit only for unknown names. For
 * example, create("ironbeast", 3) gives IronBeastEventsFormatter, create("x", 3) gives
 * OutcomeEventsFormatter, and create("x", 1) logs at level 2 and returns null.
 */
package ads.events;

import logger.LogEvent;
import logger.LoggerManager;

final class EventsFormatterFactory {
    static BaseEventData create(String eventsName, int adUnit) {
        BaseEventData eventData;
        if ("ironbeast".equals(eventsName))
            eventData = new IronBeastEventsFormatter(adUnit);
        else if ("outcome".equals(eventsName))
            eventData = new OutcomeEventsFormatter(adUnit);
        else if (adUnit == 2) {
            eventData = new IronBeastEventsFormatter(adUnit);
        } else if (adUnit == 3) {
            eventData = new OutcomeEventsFormatter(adUnit);
        } else {
            LoggerManager.getInstance().log(LogEvent.LogCategory.NATIVE,
                    "EventsFormatterFactory failed to instantiate a formatter (type: " + eventsName + ", adUnit: " + adUnit + ")",
                    2);
            return null;
        }

        return eventData;
    }
}
