/*
 * Packs the platform and format key into a new map under "platform" and "key" and passes it with
 * the event name to Events.log. Nothing is cached between calls.
 */
package adconfig;

import com.appsflyer.events.Events;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the ad initializers' events to the event reporter.
 */
public final class AdLogger {

    /**
     * @param platform ad platform (network) name
     * @param key      ad format key
     * @param event    event name; Events drops an empty one
     */
    public static void logEvent(String platform, String key, String event) {
        Map<String, Object> info = new HashMap<>();
        info.put("platform", platform);
        info.put("key", key);
        Events.log(event, info);
    }
}
