// Stand-in for the TopOn/AnyThink SDK's placement settings store; nothing is fetched, so no
// placement has settings.
package cache;

import android.content.Context;

public class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();

    private CacheStore() {
    }

    public static CacheStore getInstance(Context context) {
        return INSTANCE;
    }

    /** Null: a placement without settings has no auto refresh. */
    public CacheEntry getEntry(String placementId) {
        return null;
    }
}
