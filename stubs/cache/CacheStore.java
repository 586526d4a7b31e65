// Stand-in for the TopOn/AnyThink SDK's placement settings store; nothing is fetched, a test puts
// entries into `entries`.
package cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();

    /** Settings per placement id; a placement without an entry has no auto refresh. */
    public static final Map<String, CacheEntry> entries = new ConcurrentHashMap<String, CacheEntry>();

    private CacheStore() {
    }

    public static CacheStore getInstance(Context context) {
        return INSTANCE;
    }

    public CacheEntry getEntry(String placementId) {
        return placementId == null ? null : entries.get(placementId);
    }
}
