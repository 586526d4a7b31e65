// Stand-in for Umeng analytics: sends nothing, keeps every event, error and session call in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    // Events in arrival order: "id", "id:label" (onEvent with a label) or "id=value" (onEventValue).
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    // Texts passed to reportError, in arrival order.
    public static final List<String> errors = Collections.synchronizedList(new ArrayList<String>());
    public static volatile int resumeCount;
    public static volatile int pauseCount;
    public static volatile EScenarioType scenarioType;

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }

    /**
     * This stub drops the attributes and keeps only the id and value, where Umeng sends both.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        events.add(eventId + "=" + value);
    }

    public static void reportError(Context context, String error) {
        errors.add(error);
    }

    public static synchronized void onResume(Context context) {
        resumeCount++;
    }

    public static synchronized void onPause(Context context) {
        pauseCount++;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }
}
