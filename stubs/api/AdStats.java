// Stand-in for the TopOn/AnyThink SDK's internal stats recorder: keeps every record in memory.
package api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdStats {
    /** Each record is {placementId, key, action, status, extra}, in call order. */
    public static final List<String[]> records = Collections.synchronizedList(new ArrayList<String[]>());

    private AdStats() {
    }

    public static void record(String placementId, String key, String action, String status, String extra) {
        records.add(new String[]{placementId, key, action, status, extra});
    }
}
