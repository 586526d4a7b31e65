package net;

import android.text.TextUtils;

import ad.mediation.InterstitialManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Класс для загрузки текстового содержимого по URL.<br>
 */
public final class HttpFetcher {

    /**
     * Загружает содержимое по указанному URL GET-запросом.
     *
     * @param url адрес, с которого нужно скачать данные.
     * @param err интерфейс, через который можно получить событие об ошибке 400.
     * @return контент, если всё ок, либо null, если ответ пустой или что-то пошло не так.
     */
    public static String fetch(final String url, final InterstitialManager.ErrorListener err) throws Exception {
        HttpURLConnection conn = null;
        BufferedReader in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 15 seconds; a stalled connect or read ends in the catch below and
            // yields null.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();

            // Only a 400 reaches the listener. Other error codes make getInputStream throw, so
            // they come back as null with no callback.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                if (err != null) {
                    err.onError("Bad Request - 400");
                }
                return null;
            } else {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                final StringBuilder result = new StringBuilder();
                // readLine drops line breaks, so a body "a\nb" is returned as "ab".
                while ((inputLine = in.readLine()) != null) {
                    result.append(inputLine);
                }
                final String out = result.toString();
                if (!TextUtils.isEmpty(out)) {
                    return out;
                }
                return null;
            }
        } catch (Exception ignored) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                in.close();
            }
        }
    }

}
