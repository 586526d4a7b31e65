// Stand-in for the TopOn/AnyThink SDK's placement settings: auto refresh (1 = on) and its
// interval in ms.
package cache;

public class CacheEntry {
    private final int autoRefresh;
    private final long refreshInterval;

    public CacheEntry(int autoRefresh, long refreshInterval) {
        this.autoRefresh = autoRefresh;
        this.refreshInterval = refreshInterval;
    }

    public int getAutoRefresh() {
        return autoRefresh;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }
}
