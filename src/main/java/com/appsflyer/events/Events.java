/*
 * Static entry point for logging events. init stores the Application as the context and builds one
 * EventReportSocket. Each log method checks that init ran, wraps its arguments in a payload with a
 * type tag (NORMAL, USER_EVENT, AD_EVENT or USER_STATUS), and queues it. onLoginSuccess stores the
 * socket URL, the uid and an https prefix, then starts the connection; until it runs, events only
 * queue.
 */
package com.appsflyer.events;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import eventdata.AdEvent;
import eventdata.EventPayload;
import eventdata.LogEvent;
import eventdata.NormalEvent;
import eventdata.UserEvent;
import eventdata.UserStatusEvent;

import com.appsflyer.LogTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Events {
    private static String TAG = "appsflyer_events";
    private static EventReportSocket eventReport;

    /**
     * Only the first call builds the socket; later calls just replace the stored context. The
     * first call also queues a log event carrying the library name and version.
     */
    public static void init(Application app) {
        AppContextHolder.setContext(app);
        if (eventReport == null) {
            eventReport = new EventReportSocket();
            log("newbyear_lib_ver", new HashMap<String, Object>() {
                {
                    put("name", "core");
                    put("value", "2.0.2");
                }
            });
        }
    }

    public static void init() {
    }

    /**
     * A null or empty name is dropped without logging an error.
     */
    public static void log(String eventName, Map<String, Object> logInfo) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
        } else if (!TextUtils.isEmpty(eventName)) {
            reportEvent("NORMAL", new LogEvent(eventName, logInfo));
        }
    }

    public static void logNormal(String eventName, String value) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
        } else if (!TextUtils.isEmpty(eventName)) {
            reportEvent("NORMAL", new NormalEvent(eventName, value));
        }
    }

    /**
     * Each top-level key of the JSON object becomes one map entry. An empty object logs nothing,
     * unparsable text is only printed, and the name is checked later in log.
     */
    public static void logNormalForJson(String eventName, String jsonData) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            Iterator<String> it = jsonObject.keys();
            Map<String, Object> eventMap = new HashMap<>();
            while (it.hasNext()) {
                String key = it.next();
                eventMap.put(key, jsonObject.get(key));
            }
            if (!eventMap.isEmpty()) {
                log(eventName, eventMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logUserEvent(String userEvent, int status) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
        } else if (!TextUtils.isEmpty(userEvent)) {
            reportEvent("USER_EVENT", new UserEvent(userEvent, status));
        }
    }

    /**
     * Unlike the other methods, there is no empty check on the event name here.
     */
    public static void logAd(String adNetworkName, String adType, String adUnitId, String adFormat, String eventName, double revenue) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        reportEvent("AD_EVENT", new AdEvent(adNetworkName, adType, adUnitId, adFormat, eventName, revenue));
    }

    /**
     * Same as the double overload, but it passes a float revenue to the matching AdEvent
     * constructor.
     */
    public static void logAd(String adNetworkName, String adType, String adUnitId, String adFormat, String eventName, float revenue) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
            return;
        }
        reportEvent("AD_EVENT", new AdEvent(adNetworkName, adType, adUnitId, adFormat, eventName, revenue));
    }

    public static void logUserStatus(String key, String status) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
        } else if (!TextUtils.isEmpty(key)) {
            reportEvent("USER_STATUS", new UserStatusEvent(key, status));
        }
    }

    /**
     * The storing runs on the main thread. The wss URL is saved before start() runs, because
     * connect reads it from preferences.
     */
    public static void onLoginSuccess(final String uid, final String urlPrefix) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
        } else if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(urlPrefix)) {
            Log.e(TAG, "uid or urlPrefix is empty");
        } else {
            AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    LogTools.v(Events.TAG, "onLoginSuccess called url: " + urlPrefix);
                    String wssUrl = urlPrefix;
                    // urlPrefix is non-empty here, so length - 1 is a valid index. Only one
                    // trailing slash is cut: "a//" becomes "a/".
                    if (wssUrl.charAt(wssUrl.length() - 1) == '/') {
                        wssUrl = wssUrl.substring(0, wssUrl.length() - 1);
                    }
                    CorePrefs.setString(AppContextHolder.getContext(), "KEY_WSS_URL", wssUrl);
                    // Only the scheme text "wss:" is swapped; a prefix without it is stored
                    // unchanged.
                    String httpsUrlPrefix = wssUrl.replace("wss:", "https:");
                    LogTools.v(Events.TAG, "onLoginSuccess called buildUrl: " + httpsUrlPrefix);
                    CorePrefs.setString(AppContextHolder.getContext(), "KEY_UID", uid);
                    CorePrefs.setString(AppContextHolder.getContext(), "KEY_URL_PREFIX", httpsUrlPrefix);
                    Events.eventReport.start();
                }
            });
        }
    }

    /**
     * Resets the backoff and reconnects; does nothing before init.
     */
    static void onNetworkConnected() {
        if (eventReport != null) {
            eventReport.reconnect();
        }
    }

    private static void reportEvent(String eventType, EventPayload payload) {
        if (eventReport == null) {
            Log.e(TAG, "Please call init first!");
        } else {
            eventReport.addEvent(eventType, payload);
        }
    }

    public static void setLogDebug(boolean isLogDebug) {
    }
}
