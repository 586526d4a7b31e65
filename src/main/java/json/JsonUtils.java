package json;

import logger.LogEvent.LogCategory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Класс для работы с JSON-объектами.<br>
 */
public final class JsonUtils {

    /**
     * Объединяет ключи первых двух JSON-объектов в новый объект. <br>
     * Значения из второго объекта перезаписывают одноимённые значения первого; null-объекты пропускаются.
     *
     * @param objects объединяемые JSON-объекты.
     * @return новый JSON-объект с объединёнными значениями.
     */
    public static JSONObject merge(JSONObject... objects) {
        final JSONObject out = new JSONObject();
        // Requires at least two arguments. Only the first two are merged and any further ones are
        // ignored.
        for (int i = 0; i < 2; ++i) {
            final JSONObject source = objects[i];
            if (source == null) {
                continue;
            }
            final Iterator<String> keyIterator = source.keys();
            while (keyIterator.hasNext()) {
                final String key = keyIterator.next();
                try {
                    // The second object is copied after the first, so its value wins for a shared
                    // key.
                    out.put(key, source.get(key));
                } catch (JSONException e) {
                    // A key that fails is logged and skipped, and the merge goes on with the
                    // remaining keys.
                    LogCategory.INTERNAL.error(e.getMessage());
                }
            }
        }
        return out;
    }

}
