/*
 * Single-method callback through which a JsonPostTask hands back the batch it tried to send and
 * whether delivery succeeded.
 */
package app.network;

import java.util.ArrayList;

/**
 * Result of a JsonPostTask, delivered on the main thread. events are the records that were sent
 * (null if the task failed before reading them); success is true only for HTTP 200.
 */
public interface EventSendCallback {
    void onComplete(ArrayList<JsonRecord> events, boolean success);
}
