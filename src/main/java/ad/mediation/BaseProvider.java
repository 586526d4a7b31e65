/*
 * Keeps the shared state of one ad mediation provider: priority and status flags, a list of its
 * instances, an optional premium and backfill instance, and a logger taken from the LoggerManager
 * singleton. addInstance appends to the list and also passes the instance to the registry when one
 * is set. The constructor leaves the registry null, so a registry must be assigned before
 * instances are added for them to be registered. setCustomParams pushes the mediation segment and
 * plugin data into one instance's adapter. The availability flag is read and cleared under this
 * object's lock.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;

import app.plugin.PluginInfo;
import lifecycle.ProviderRegistry;
import logger.LogEvent;
import logger.LoggerManager;

import java.util.concurrent.CopyOnWriteArrayList;

abstract class BaseProvider {
    final String reasonKey = "reason";
    final String statusKey = "status";
    final String placementKey = "placement";
    final String rewardNameKey = "rewardName";
    final String rewardAmountKey = "rewardAmount";
    final String providerPriorityKey = "providerPriority";
    int priority;
    boolean enabled;
    /**
     * Boxed Boolean, so it can hold null as a third state besides true and false.
     */
    Boolean ready;
    String key;
    boolean loaded = false;
    boolean available = true;
    String instanceId;
    /**
     * Copy-on-write, so code that iterates it works on a snapshot and is not disturbed by
     * concurrent addInstance calls.
     */
    final CopyOnWriteArrayList<ProviderInstance> instances = new CopyOnWriteArrayList<>();
    private ProviderInstance premium;
    private ProviderInstance backfill;
    LoggerManager mLoggerManager;
    ProviderRegistry registry;

    abstract void initialize(Context context, boolean flag);

    BaseProvider() {
        this.mLoggerManager = LoggerManager.getInstance();
        this.registry = null;
    }

    /**
     * The list gets the instance in every case, but the registry gets it only if one was assigned.
     */
    final void addInstance(ProviderInstance instance) {
        instances.add(instance);
        if (registry != null) {
            registry.register(instance);
        }
    }

    final void setBackfill(ProviderInstance instance) {
        mLoggerManager.log(LogEvent.LogCategory.INTERNAL, instance.name + " is set as backfill", 0);
        backfill = instance;
    }

    final void setPremium(ProviderInstance instance) {
        mLoggerManager.log(LogEvent.LogCategory.INTERNAL, instance.name + " is set as premium", 0);
        premium = instance;
    }

    final ProviderInstance getBackfill() {
        return backfill;
    }

    final ProviderInstance getPremium() {
        return premium;
    }

    /**
     * Each adapter call is guarded on its own. The segment is sent only when it is non-empty and
     * the adapter exists. Plugin data is sent only when the plugin type is non-empty. Any
     * exception becomes a level-3 INTERNAL log entry instead of reaching the caller.
     */
    final void setCustomParams(ProviderInstance instance) {
        try {
            String segment = MediationManager.getInstance().getMediationSegment();
            if(!TextUtils.isEmpty(segment) && (instance.adapter != null)) {
                instance.mLoggerManager.log(LogEvent.LogCategory.ADAPTER_API, instance.getName() + ":setMediationSegment(segment:" + segment + ")", 1);
                instance.adapter.setMediationSegment(segment);
            }

            String pluginType = PluginInfo.getInstance().getPluginType();
            if(!TextUtils.isEmpty(pluginType)) {
                String pluginFrameworkVersion = PluginInfo.getInstance().getPluginFrameworkVersion();
                if(instance.adapter != null) instance.adapter.setPluginData(pluginType, pluginFrameworkVersion);
            }

        } catch (Exception e) {
            mLoggerManager.log(LogEvent.LogCategory.INTERNAL, ":setCustomParams():" + e.toString(), 3);
        }

    }

    /**
     * Synchronized together with makeUnavailable, so a reader on another thread sees the latest
     * write. The flag starts true.
     */
    final synchronized boolean isAvailable() {
        return this.available;
    }

    synchronized void makeUnavailable() {
        this.available = false;
    }
}
