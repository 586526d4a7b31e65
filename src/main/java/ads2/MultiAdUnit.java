/*
 * Wraps one placement that several ad network types can serve. startLoad builds one child per type
 * through AdManager.adFactory, makes this wrapper each child's listener, and starts them all. As
 * children finish or fail, showAd scans them in order and settles on the first finished child
 * whose earlier siblings all failed. The wrapper then reports to its own listener, recycles the
 * other children and hands expiry, closing and holder attachment to the chosen child. A static map
 * remembers per placement whether the last ad was closed, which can shuffle the order on the next
 * load.
 */
package ads2;

import android.content.Context;

import ads.limit.AdSourceSettings;
import com.ads.ArraySwapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 同一个广告位，有多个AdType(也就是说有多个子类的情况)
 */
public final class MultiAdUnit extends AdUnit implements AdListener2 {
    private int closeCount;
    /**
     * Shared by all instances and keyed by placement id; setClosed writes it, and startLoad reads
     * it and resets it to false.
     */
    private static Map<String, Boolean> closedState = new HashMap<String, Boolean>();
    private int[] adTypes;
    private AdUnit shownChild;
    boolean shuffleOrder = false;
    /**
     * Packed from index 0 with no gaps, so the first null slot ends the started children; sized to
     * adTypes.length on each load.
     */
    private AdUnit[] children;


    @Override
    public final String getName() {
        return "admulti";
    }

    /**
     * Settings for this placement come from the native or banner map by request type (banner when
     * there is no request). If there are none, or their ids are null, the global placement arrays
     * and flags are used.
     */
    public MultiAdUnit(Context context, String placementId, AdRequest2 adRequest) {
        super(context, placementId);
        adTypes = null;
        AdSourceSettings settings = null;
        boolean nativeRequest = adRequest != null && adRequest.isNativeRequest();

        if(nativeRequest) {
            if(AdManager.nativeConfigs != null && AdManager.nativeConfigs.get(placementId) != null) {
                settings = AdManager.nativeConfigs.get(placementId);
            }
        } else {
            if(AdManager.bannerConfigs != null && AdManager.bannerConfigs.get(placementId) != null) {
                settings = AdManager.bannerConfigs.get(placementId);
            }
        }

        if(settings != null) {
            // adTypes holds a reference to the settings' or the global array rather than a copy.
            adTypes = settings.adNetworkIds;
            shuffleOrder = settings.swapEnabled;
        }

        if(adTypes == null) {
            if(nativeRequest) {
                adTypes = AdManager.nativeNetworkIds;
                shuffleOrder = AdManager.nativeShuffle;
            } else {
                adTypes = AdManager.bannerNetworkIds;
                shuffleOrder = AdManager.bannerShuffle;
            }
        }
    }

    public final AdUnit getShownChild() {
        return shownChild;
    }

    /**
     * Once a child has been chosen, its expiry decides, so its own closed flag and reload settings
     * count.
     */
    @Override
    public final boolean isExpired(long currentTimeMillis) {
        if (shownChild != null) {
            return shownChild.isExpired(currentTimeMillis);
        }
        return super.isExpired(currentTimeMillis);
    }

    /**
     * Counts closes, records the value for this placement for the next startLoad, and writes it
     * straight onto the shown child without firing the child's onAdClosed.
     */
    @Override
    public final void setClosed(boolean closed) {
        if (closed) {
            closeCount++;
        }
        super.setClosed(closed);
        closedState.put(getPlacementId(), closed);
        if (shownChild != null) {
            shownChild.closed = this.closed;
        }
    }


    @Override
    public final void startLoad(AdListener2 listener) {
        // The stored flag is read and then reset, so one recorded close allows one shuffled
        // reload.
        Boolean storedClosed = closedState.get(getPlacementId());
        boolean closeState = storedClosed == null ? Boolean.FALSE : storedClosed;
        closedState.put(getPlacementId(), Boolean.FALSE);

        // super.startLoad calls this class's recycle, which releases and nulls every previous
        // child, and then signals onAdStarted for the wrapper itself.
        super.startLoad(listener);

        AdUnit unit;
        shownChild = null;
        // With no context or no type list no child starts, so the wrapper stays pending until the
        // timeout fails it.
        if (mContext != null && adTypes != null) {
            if (children == null) {
                children = new AdUnit[adTypes.length];
            }
            // Shuffles only with two or more slots, shuffling enabled and a close recorded for
            // this placement.
            if (children.length > 1 && this.shuffleOrder && closeState) {
                // A copy, so the shared order of the settings or AdManager stays as it is.
                adTypes = adTypes.clone();
                ArraySwapUtil.swapElements(adTypes);
            }
            int childCount = 0;
            for (int i = 0; i < adTypes.length; i++) {
                int type = adTypes[i];
                // 类型为1的广告源只在第一位时加载
                if (type == 1) {
                    if (i > 0) {
                        continue;
                    }
                }

                // A type for which the factory returns null or a unit without an id is skipped
                // without using a slot, which keeps children packed.
                unit = AdManager.adFactory.createUnit(mContext, type, placementId, adNative);
                if (unit != null) {
                    if (unit.hasUnitId()) {
                        if (activity != null) {
                            unit.setActivity(activity);
                        }
                        children[childCount] = unit;
                        unit.setAutoReload(autoReload);
                        unit.setAutoShow(autoShow);
                        unit.setSortOrder(sortOrder);
                        unit.setHighPriority(highPriority);
                        // The wrapper is the child's listener, so the child's start comes back
                        // through onAdStarted with the child as argument.
                        unit.startLoad(this);
                        childCount++;
                    }
                }
            }
        }
    }

    @Override
    public final void recycle() {
        super.recycle();
        if (children == null) {
            return;
        }
        // Stops at the first null slot, which matches how startLoad packs the children.
        int i = 0;
        while (i < children.length) {
            AdUnit child = children[i];
            if (child == null) {
                break;
            }
            child.recycle();
            children[i] = null;
            i++;
        }
        children = null;
    }

    /**
     * Passes each child's start on unchanged, so the listener sees the child unit.
     */
    @Override
    public final void onAdStarted(AdUnit unit) {
        if (listener != null) {
            listener.onAdStarted(unit);
        }
    }

    /**
     * Both outcomes rerun the scan, because the choice depends on the state of every earlier
     * child.
     */
    @Override
    public final void onAdFinished(AdUnit unit) {
        showAd();
    }

    @Override
    public final void onAdFailed(AdUnit unit) {
        showAd();
    }

    /**
     * A child's shown event becomes the wrapper's, carrying the child; dispatched still limits it
     * to once per wrapper load.
     */
    @Override
    public final void onAdShown(AdUnit unit) {
        onLoaded(unit);
    }

    /**
     * Child close events are not relayed; closing goes through the wrapper's setClosed.
     */
    @Override
    public final void onAdClosed(AdUnit unit) {
    }

    /**
     * Walks the children in order: a finished child wins and ends the walk, a failed child is
     * skipped, and a child still loading stops the walk with nothing reported yet. With states
     * [failed, finished, loading] index 1 is chosen; with [failed, loading, finished] the wrapper
     * waits.
     */
    private void showAd() {
        // After a child has been chosen, later child callbacks change nothing.
        if (finished) {
            return;
        }
        // Children are null after recycle, so callbacks that arrive late are ignored.
        if (children == null) {
            return;
        }

        // Stays true when every started child failed, so the wrapper then reports failure.
        boolean loaded = true;
        AdListener2 listener = this.listener;

        AdUnit child;
        int length = children.length;
        int i = 0;
        while (i < length) {
            child = children[i];
            if (child == null) {
                break;
            } else if (child.isLoaded()) {
                if (child.isFinished()) {
                    shownChild = child;
                    finished = true;
                    break;
                } else {
                    i++;
                }
            } else {
                loaded = false;
                break;
            }
        }

        // When the walk is still waiting this passes false, which leaves pending set.
        setLoadedState(loaded);
        if (isLoaded()) {
            finishTime = System.currentTimeMillis();
            if (finished) {
                if (listener != null) {
                    listener.onAdFinished(this);
                }
            } else if (listener != null) {
                listener.onAdFailed(this);
            }
            // On total failure shownChild is null, so every child is recycled.
            for (AdUnit adUnit : children) {
                if (adUnit != null) {
                    if (adUnit != shownChild) {
                        adUnit.recycle();
                    }
                }
            }
        }
    }

    @Override
    public void attachHolder(AdHolder holder) {
        // Before a child is chosen this reaches the empty base method; afterwards the child gets
        // the wrapper's reloadable flag and the holder.
        if (shownChild == null) {
            super.attachHolder(holder);
            return;
        }
        shownChild.setReloadable(reloadable);
        shownChild.attachHolder(holder);
    }

    @Override
    public final void setAutoReload(boolean autoReload) {
        super.setAutoReload(autoReload);
        // Passed on to live children so a change made after startLoad still reaches them.
        if (children != null) {
            for (AdUnit child : children) {
                if (child != null) {
                    child.setAutoReload(autoReload);
                }
            }
        }
    }

    @Override
    public final void setAutoShow(boolean autoShow) {
        super.setAutoShow(autoShow);
        // Passed on to live children in the same way as setAutoReload.
        if (children != null) {
            for (AdUnit child : children) {
                if (child != null) {
                    child.setAutoShow(autoShow);
                }
            }
        }
    }

    @Override
    protected final Map<String, String> loadConfig() {
        return null;
    }
}
