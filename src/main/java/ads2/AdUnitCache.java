/*
 * Process-wide registry of ad units keyed by ad id and version; init creates it, and getInstance
 * returns null before that. getUnit creates a MultiAdUnit on a miss and refreshes its
 * request-driven options on every call. It then lets tryLoad decide whether to restart the unit.
 */
package ads2;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 每个广告单元的实体
 */
public final class AdUnitCache {
    private static AdUnitCache instance;
    private final HashMap<Long, AdUnit> units;
    private final Context mContext;

    public static AdUnitCache getInstance() {
        return instance;
    }

    private AdUnitCache(Context context) {
        this.units = new HashMap<Long, AdUnit>();
        this.mContext = context;
    }

    public static void init(Context context) {
        instance = new AdUnitCache(context);
    }

    public final AdUnit getUnit(String adId, int version, AdRequest2 adRequest) {
        AdUnit unit;

        // The id's hash fills the high 32 bits and the version the low bits; hash 1 with version 2
        // gives 0x100000002. adId must be non-null.
        final long cacheKey = ((long) adId.hashCode()) << 32 | version;
        if (!units.containsKey(cacheKey)) {
            unit = new MultiAdUnit(mContext, adId, adRequest);
            units.put(cacheKey, unit);
        } else {
            unit = units.get(cacheKey);
        }
        // A null request still returns the unit, but its order, priority and activity are left as
        // they were.
        if (adRequest != null) {
            unit.setSortOrder(adRequest.getAdChoicesPlacement());
            unit.setHighPriority(adRequest.isHighPriority());
            unit.setActivity(adRequest.getActivity());
        }
        unit.tryLoad();
        return unit;
    }

    /**
     * Recycles each unit, then removes it through the iterator so the map can change while it is
     * being iterated.
     */
    public final void removeAll() {
        Iterator<Map.Entry<Long, AdUnit>> iterator = units.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().recycle();
            iterator.remove();
        }
    }

}
