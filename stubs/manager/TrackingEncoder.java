// Stand-in for the TopOn/AnyThink SDK's tracking encoder: Base64 of the UTF-8 text.
package manager;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class TrackingEncoder {
    private static final TrackingEncoder INSTANCE = new TrackingEncoder();

    private TrackingEncoder() {
    }

    public static TrackingEncoder getInstance() {
        return INSTANCE;
    }

    public String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
