/*
 * Records an analytics event through MobclickAgent with the event id and message, and also puts
 * the message into a local Bundle under a decoded key.
 */
package ads.util;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import strings.StringDecoder;

public final class EventTracker {
    public static void onEvent(Context context, String eventId, String message) {
        MobclickAgent.onEvent(context, eventId, message);
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(new byte[]{}, ""), message);
    }
}
