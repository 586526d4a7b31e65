package app.constants;

import strings.StringDecoder;

/**
 * Analytics event ids used by the push components.
 */
public final class AppConstants {

    /** Push message received */
    public static final String EVENT_PUSH_RECEIVE = StringDecoder.decode(new byte[]{}, "");

    /** Push notification clicked */
    public static final String EVENT_PUSH_CLICK = StringDecoder.decode(new byte[]{}, "");
}
