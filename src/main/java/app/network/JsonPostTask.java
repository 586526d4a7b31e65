/*
 * Posts a JSON body on a background thread and reports back through an optional EventSendCallback
 * on the UI thread. The callback is told whether the server answered HTTP 200 and gets the event
 * list that was sent with the request.
 */
package app.network;

import android.os.AsyncTask;
import android.util.Pair;

import http.HttpClient;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class JsonPostTask extends AsyncTask {
    private EventSendCallback listener;
    private ArrayList results;

    @Override
    protected final Object doInBackground(Object[] params) {
        return postRequest(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // postRequest always returns true or false, never null.
        Boolean res = (Boolean) result;
        if (listener != null) {
            listener.onComplete(results, res);
        }
    }

    public JsonPostTask() {
    }

    public JsonPostTask(EventSendCallback listener) {
        this.listener = listener;
    }

    // params: request body, endpoint, list of sent events
    private Boolean postRequest(Object... params) {
        try {
            // Stored before the request, so onPostExecute can hand the list back even when the
            // post fails.
            results = (ArrayList) params[2];

            String requestBody = (String) params[0];
            String endpoint = (String) params[1];
            ArrayList headers = new ArrayList();
            headers.add(new Pair("Content-Type", "application/json"));
            // Counts UTF-8 bytes, not characters: "é" is one char but two bytes.
            headers.add(new Pair("Content-Length", String.valueOf(requestBody.getBytes(StandardCharsets.UTF_8).length)));

            return HttpClient.post(endpoint, requestBody, headers).responseCode == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            // Any failure reports false, the same as a non-200 response.
            return false;
        }
    }
}
