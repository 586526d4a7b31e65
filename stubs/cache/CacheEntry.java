// Stand-in for the TopOn/AnyThink SDK's placement settings: auto refresh (1 = on) and its
// interval in ms (nothing here makes one: CacheStore has none).
package cache;

public abstract class CacheEntry {
    public abstract int getAutoRefresh();

    public abstract long getRefreshInterval();
}
