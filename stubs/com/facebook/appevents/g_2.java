// Stand-in for the Facebook SDK's (obfuscated) app-events logger: keeps every logged event in memory.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class g_2 {

    // Names of the logged events, oldest first; params holds each one's Bundle at the same index.
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static final List<Bundle> params = Collections.synchronizedList(new ArrayList<Bundle>());

    private static g_2 instance;

    private g_2() {
    }

    public static synchronized g_2 ah(Context context) {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (g_2.class) {
            events.add(eventName);
            params.add(parameters);
        }
    }
}
